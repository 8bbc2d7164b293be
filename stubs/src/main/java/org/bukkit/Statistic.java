// Stand-in: Bukkit's Statistic, a few of its names.
package org.bukkit;

public enum Statistic {
    JUMP, DEATHS
}
