// Stand-in: Bukkit's BrewEvent.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.inventory.BrewerInventory;

/**
 * Cannot be cancelled here, unlike Bukkit's.
 */
public class BrewEvent extends Event {
    private final Block brewer;
    private final BrewerInventory contents;

    public BrewEvent(Block brewer, BrewerInventory contents) {
        this.brewer = brewer;
        this.contents = contents;
    }

    public Block getBlock() { return brewer; }
    public BrewerInventory getContents() { return contents; }
}
