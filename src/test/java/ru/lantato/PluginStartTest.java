/*
 * Checks startup: default files are written, the economy provider follows config.yml, players
 * already online are loaded, and an old players section in config.yml moves into per-player files.
 */
package ru.lantato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class PluginStartTest {

    @TempDir File root;

    @Test
    void startWritesDefaultFilesConnectsVaultAndLoadsOnlinePlayers() throws Exception {
        TestServer server = new TestServer(root);
        // Alex joins before start, so start itself has to load online players, giving 3 daily
        // quests.
        server.run("join Alex");
        server.start();
        for (String f : new String[]{"config.yml", "lang/en.yml", "menus/main.yml", "menus/shop.yml",
                "rewards/levels.yml", "rewards/quests.yml"})
            assertTrue(server.file(f).isFile(), f);
        assertEquals(3, server.playerFile("Alex").getStringList("active.daily.quests").size());
        // The file is deleted while Alex is online, so its return with weekly quests shows disable
        // writes it from memory.
        server.file("players/" + new Player("Alex").getUniqueId() + ".yml").delete();
        assertTrue(server.run("stop").contains("Disabling lantaTo"));
        assertEquals(3, server.playerFile("Alex").getStringList("active.weekly.quests").size());
    }

    @ParameterizedTest
    @CsvSource({"vault, rilic, Economy provider: Vault", "none, rilic, Economy provider: none",
            "coinsengine, gems, Economy provider: CoinsEngine (currency: gems)", "coinsengine, nosuch, CoinsEngine not available"})
    void economyProviderFollowsConfig(String provider, String currency, String log) throws Exception {
        TestServer server = new TestServer(root).write("config.yml",
                "economy:\n  provider: " + provider + "\n  coinsengine-currency-id: " + currency + "\n");
        // Only the gems currency gets a balance. The nosuch row expects CoinsEngine to be reported
        // unavailable.
        server.run("coins gems Alex 10");
        String out = server.start();
        assertTrue(out.contains(log), out);
    }

    @Test
    void oldPlayersSectionMovesToPlayerFilesWithoutOverwriting() throws Exception {
        String alex = new Player("Alex").getUniqueId().toString(), bob = new Player("Bob").getUniqueId().toString();
        // Bob already has a file with 50 exp, which the migration keeps. The not-a-uuid entry gets
        // no file, leaving two files in players.
        TestServer server = new TestServer(root)
                .write("config.yml", "players:\n  " + alex + ":\n    battle-pass-exp: 700\n    claimed:\n      1:\n        scout: true\n"
                        + "  " + bob + ":\n    battle-pass-exp: 900\n  not-a-uuid:\n    battle-pass-exp: 1\n")
                .write("players/" + bob + ".yml", "battle-pass-exp: 50\n");
        server.start();
        assertEquals(700, server.playerFile("Alex").getInt("battle-pass-exp"));
        assertTrue(server.playerFile("Alex").getBoolean("claimed.1.scout", false));
        assertEquals(50, server.playerFile("Bob").getInt("battle-pass-exp"));
        assertEquals(2, server.file("players").list().length);
    }
}
