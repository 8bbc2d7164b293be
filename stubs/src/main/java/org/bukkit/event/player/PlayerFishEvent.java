// Stand-in: Bukkit's PlayerFishEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerFishEvent extends PlayerEvent {
    /**
     * Bukkit's State enum has more values.
     */
    public enum State { FISHING, CAUGHT_FISH, FAILED_ATTEMPT }

    private final State state;

    public PlayerFishEvent(Player who, State state) {
        super(who);
        this.state = state;
    }

    public State getState() { return state; }
}
