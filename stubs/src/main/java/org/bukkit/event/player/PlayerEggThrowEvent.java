// Stand-in: Bukkit's PlayerEggThrowEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEggThrowEvent extends PlayerEvent {
    /**
     * Takes no egg or hatching details, unlike Bukkit's.
     */
    public PlayerEggThrowEvent(Player who) { super(who); }
}
