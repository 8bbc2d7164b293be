// Stand-in: Bukkit's AnimalTamer.
package org.bukkit.entity;

public interface AnimalTamer {
    String getName();
}
