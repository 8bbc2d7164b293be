// Stand-in: Bukkit's PlayerItemBreakEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerItemBreakEvent extends PlayerEvent {
    private final ItemStack item;

    public PlayerItemBreakEvent(Player who, ItemStack item) {
        super(who);
        this.item = item;
    }

    public ItemStack getBrokenItem() { return item; }
}
