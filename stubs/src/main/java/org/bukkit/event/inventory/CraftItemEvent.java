// Stand-in: Bukkit's CraftItemEvent, a click on a crafting result.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class CraftItemEvent extends InventoryClickEvent {
    public CraftItemEvent(InventoryView view, InventoryType.SlotType type, int rawSlot, boolean rightClick) {
        super(view, type, rawSlot, rightClick, null);
    }
}
