/*
 * Handles the battlepass command. With no arguments, a player gets the main menu from MenuManager.
 * Any argument first needs the lantato.admin permission and then selects reload or reset. Every
 * reply text comes from a ConfigManager.msg key. Returning false, for an unknown subcommand or for
 * a non-player without arguments, lets the server send its usage reply.
 */
package ru.lantato;

import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /battlepass: a player without arguments gets the main menu; reload and reset PLAYER need lantato.admin.
 */
public final class BattlePassCommand implements CommandExecutor {

    private final LantaToService service;
    private final MenuManager menus;

    public BattlePassCommand(LantaToService service, MenuManager menus) {
        this.service = service;
        this.menus   = menus;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        ConfigManager cfg = service.config();
        if (args.length == 0) {
            // The console has no inventory to open, so it falls through to the false return.
            if (!(sender instanceof Player p)) return false;
            menus.openMain(p);
            return true;
        }
        if (!sender.hasPermission("lantato.admin")) {
            sender.sendMessage(cfg.msg("no-permission"));
            return true;
        }
        switch (args[0].toLowerCase(Locale.ROOT)) {
            case "reload" -> {
                // The config files are read again before service.reload runs, so the service
                // reloads after the files are fresh.
                cfg.reload();
                service.reload();
                sender.sendMessage(cfg.msg("reloaded"));
            }
            case "reset" -> {
                // getPlayerExact needs the exact name of an online player. A missing second
                // argument, or an offline or misspelled name, ends in player-not-found.
                Player target = args.length > 1 ? Bukkit.getPlayerExact(args[1]) : null;
                if (target == null) {
                    sender.sendMessage(cfg.msg("player-not-found"));
                    return true;
                }
                service.resetQuests(target.getUniqueId());
                sender.sendMessage(cfg.msg("quests-reset", "player", target.getName()));
            }
            default -> { return false; }
        }
        return true;
    }
}
