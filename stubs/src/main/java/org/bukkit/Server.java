// Stand-in: Bukkit's Server (an interface there), the host lantaTo runs on here. It keeps the online players,
// the plugins with their commands, and prints what players are sent, menus opened and the plugins' log.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File root;
    private final PrintStream out;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    /** Plugins keep their data under root/plugins. */
    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
    }

    public void print(String line) { out.println(line.replaceAll("§.", "")); }

    /** Reads plugin.yml through the loader, registers its commands, then enables its main class. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        YamlConfiguration desc;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            desc = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String name = desc.getString("name");
        ConfigurationSection cmds = desc.getConfigurationSection("commands");
        // Only plain names and aliases are registered; Bukkit also registers each one under a
        // plugin-name prefix.
        if (cmds != null) for (String c : cmds.getKeys(false)) {
            PluginCommand command = new PluginCommand(c, cmds.getStringList(c + ".aliases"));
            commands.put(c, command);
            for (String alias : command.getAliases()) commands.put(alias, command);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(desc.getString("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name));
        pluginManager.addPlugin(plugin);
        plugins.add(plugin);
        print("[INFO] Enabling " + name + " v" + desc.getString("version"));
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins) {
            print("[INFO] Disabling " + plugin.getName());
            plugin.onDisable();
        }
        plugins.clear();
    }

    public Player addPlayer(String name) {
        Player player = new Player(name);
        players.put(name.toLowerCase(Locale.ROOT), player);
        return player;
    }

    public void removePlayer(Player player) { players.remove(player.getName().toLowerCase(Locale.ROOT)); }

    public Set<String> ops() { return ops; }

    public void printMenu(Player player, Inventory inv) {
        print("[" + player.getName() + "] menu: " + inv.title());
        for (int slot = 0; slot < inv.getSize(); slot++) {
            ItemStack item = inv.getItem(slot);
            if (item == null) continue;
            List<String> lore = item.getItemMeta().getLore();
            print("  " + slot + " " + item.getType() + " " + item.getItemMeta().getDisplayName()
                    + (lore.isEmpty() ? "" : " | " + String.join(" | ", lore)));
        }
    }

    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    public Player getPlayerExact(String name) { return players.get(name.toLowerCase(Locale.ROOT)); }
    public PluginManager getPluginManager() { return pluginManager; }
    public ServicesManager getServicesManager() { return servicesManager; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    /** A plugin's command goes to its executor; any other is printed as the console's. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(parts[0].toLowerCase(Locale.ROOT));
        // A command with no executor set counts as unknown here, whereas Bukkit falls back to the
        // owning plugin as executor.
        if (command == null || command.getExecutor() == null) {
            if (sender == console) print("[console] " + commandLine);
            else sender.sendMessage("Unknown command.");
            return false;
        }
        // No permission test runs and a false result sends no usage message, unlike Bukkit.
        return command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }
}
