// Stand-in: Bukkit's Plugin, only its name.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
