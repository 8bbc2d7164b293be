// Stand-in: Bukkit's InventoryType and its SlotType.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, CRAFTING, WORKBENCH, MERCHANT, BREWING;

    public enum SlotType { RESULT, CRAFTING, ARMOR, CONTAINER }
}
