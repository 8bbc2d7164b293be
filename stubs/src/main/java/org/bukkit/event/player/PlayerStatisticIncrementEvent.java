// Stand-in: Bukkit's PlayerStatisticIncrementEvent.
package org.bukkit.event.player;

import org.bukkit.Statistic;
import org.bukkit.entity.Player;

public class PlayerStatisticIncrementEvent extends PlayerEvent {
    private final Statistic statistic;

    /**
     * Lacks Bukkit's previous and new statistic values.
     */
    public PlayerStatisticIncrementEvent(Player player, Statistic statistic) {
        super(player);
        this.statistic = statistic;
    }

    public Statistic getStatistic() { return statistic; }
}
