package ru.lantato;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class the server starts: writes the default config, loads every file, then hands the players to
 * LantaToService.
 */
public final class LantaToPlugin extends JavaPlugin {

    private LantaToService service;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        ConfigManager cfg = new ConfigManager(this);
        cfg.reload();
        service = new LantaToService(this, cfg);
        service.init();
        getServer().getPluginManager().registerEvents(new QuestListener(service), this);
        MenuManager menus = new MenuManager(service);
        getServer().getPluginManager().registerEvents(menus, this);
        getCommand("battlepass").setExecutor(new BattlePassCommand(service, menus));
    }

    @Override
    public void onDisable() {
        if (service != null) service.save();
    }
}
