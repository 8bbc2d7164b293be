// Stand-in: Bukkit's PlayerBucketFillEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Cannot be cancelled here, unlike Bukkit's.
 */
public class PlayerBucketFillEvent extends PlayerEvent {
    private final ItemStack item;

    public PlayerBucketFillEvent(Player who, ItemStack item) {
        super(who);
        this.item = item;
    }

    public ItemStack getItemStack() { return item; }
}
