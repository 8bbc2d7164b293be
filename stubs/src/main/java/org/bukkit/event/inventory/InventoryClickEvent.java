// Stand-in: Bukkit's InventoryClickEvent. The current item is the one in the clicked slot of the top inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final InventoryType.SlotType slotType;
    private final int rawSlot;
    private final boolean rightClick;
    private final ItemStack cursor;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int rawSlot, boolean rightClick, ItemStack cursor) {
        this.view = view;
        this.slotType = type;
        this.rawSlot = rawSlot;
        this.rightClick = rightClick;
        this.cursor = cursor;
    }

    public Inventory getInventory() { return view.getTopInventory(); }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public InventoryType.SlotType getSlotType() { return slotType; }
    public int getRawSlot() { return rawSlot; }
    public boolean isRightClick() { return rightClick; }
    public ItemStack getCursor() { return cursor; }
    /**
     * Slots of the player's own inventory give null here, while Bukkit returns their item.
     */
    public ItemStack getCurrentItem() { return rawSlot >= 0 && rawSlot < getInventory().getSize() ? getInventory().getItem(rawSlot) : null; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
