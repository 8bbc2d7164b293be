// Stand-in: Bukkit's BrewerInventory (an interface there).
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class BrewerInventory extends Inventory {
    public BrewerInventory() { super(null, InventoryType.BREWING, 5, "Brewing Stand"); }
}
