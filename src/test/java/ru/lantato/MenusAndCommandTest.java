/*
 * Drives the menus and the battlepass command through TestServer scripts, where lines like "Alex
 * click 22" act for a player and run returns what they print. Tests check both the rendered item
 * lines and the saved player file. alexJoins writes Alex's player file before start, so each test
 * begins with a known exp, status or balance.
 */
package ru.lantato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Main menu buttons: quests 20, levels 22, shop 24, veteran 30; back 40; levels from slot 10; rewards at 20, 22, 24. */
class MenusAndCommandTest {

    @TempDir File root;

    /**
     * The file is named by Alex's UUID and written before start, so the plugin reads it when Alex
     * joins.
     */
    private TestServer alexJoins(String playerYaml) throws Exception {
        TestServer server = new TestServer(root).write("players/" + new Player("Alex").getUniqueId() + ".yml", playerYaml);
        server.start();
        server.run("join Alex");
        return server;
    }

    @Test
    void battlepassOpensMainAndEachButtonItsMenu() throws Exception {
        TestServer server = alexJoins("battle-pass-exp: 700\n");
        String main = server.run("Alex /bp");
        // 700 exp passes level 1 and leaves 200 toward level 2's 500, as the levels line below
        // also shows.
        assertTrue(main.contains("[Alex] menu: Battle Pass") && main.contains("Level 2 | Exp: 700 | Status: ⚔ Scout"), main);
        String quests = server.run("Alex click 20");
        assertTrue(quests.contains("menu: Quests") && quests.contains("21 COMPASS Daily quests | Reset in "), quests);
        // Slot 40 goes back to the main menu, then slot 22 opens levels.
        String levels = server.run("Alex click 40", "Alex click 22");
        assertTrue(levels.contains("10 LIME_STAINED_GLASS_PANE Level 1 | Passed")
                && levels.contains("11 YELLOW_STAINED_GLASS_PANE Level 2 | Current: 200/500 exp"), levels);
        assertTrue(server.run("Alex click 40", "Alex click 24").contains("menu: Shop"));
    }

    @Test
    void claimOneRewardWithItsRefusals() throws Exception {
        TestServer server = alexJoins("battle-pass-exp: 500\nstatus: veteran\n");
        server.run("Alex /bp", "Alex click 22");
        // 500 exp passes only level 1, so a reward of level 2, opened through slot 11, is refused.
        assertTrue(server.run("Alex click 11", "Alex click 20").contains("[Alex] You have not passed this level yet."));
        server.run("Alex click 40", "Alex click 10");
        // Slot 24 belongs to the status after veteran, which a veteran cannot claim.
        assertTrue(server.run("Alex click 24").contains("[Alex] Your status is too low for this reward."));
        String out = server.run("Alex click 22");
        assertTrue(out.contains("[Alex] You claimed a reward of level 1.") && out.contains("[console] give Alex iron_ingot 8"), out);
        // The rewards menu is reopened after the claim, so the same slot now reads Claimed.
        assertTrue(out.contains("22 CHEST ★ Veteran | Battle balance: 20, money: 1000 | Claimed"), out);
        assertTrue(server.run("Alex click 22").contains("[Alex] You have already claimed this reward."));
        assertEquals(20, server.playerFile("Alex").getInt("battle-balance"));
        // The reward's 1000 money shows in the main menu's two-decimal balance.
        assertTrue(server.run("Alex /bp").contains("Balance: 1000.00 coins"));
    }

    @Test
    void rightClickClaimsAllThatTheStatusAllows() throws Exception {
        TestServer server = alexJoins("battle-pass-exp: 500\nstatus: veteran\n");
        String out = server.run("Alex /bp", "Alex click 22", "Alex click 10 right");
        // A right-click on level 1 claims exactly two rewards and runs no golden_apple command.
        // Veteran's 20 plus the other reward's 10 gives the 30 battle balance checked below.
        assertEquals(2, out.split("You claimed a reward of level 1", -1).length - 1, out);
        assertFalse(out.contains("golden_apple"), out);
        assertEquals(30, server.playerFile("Alex").getInt("battle-balance"));
    }

    @Test
    void buyStatusWithItsRefusals() throws Exception {
        TestServer server = alexJoins("");
        // With no money the veteran button reports its price of 139,500.
        assertTrue(server.run("Alex /bp", "Alex click 30").contains("[Alex] You need 139,500 coins for this status."));
        String out = server.run("money Alex 200000", "Alex click 30");
        // Out of 200000, 139500 is taken, leaving 60500.00.
        assertTrue(out.contains("[Alex] You are now ★ Veteran.") && out.contains("Balance: 60500.00 coins"), out);
        assertTrue(server.run("Alex click 30").contains("[Alex] You already have this status or a higher one."));
        assertEquals("veteran", server.playerFile("Alex").getString("status"));
    }

    @Test
    void noStatusIsSoldWithoutEconomy() throws Exception {
        // With provider none, even a funded player cannot buy a status.
        TestServer server = new TestServer(root).write("config.yml", "economy:\n  provider: none\n");
        server.start();
        assertTrue(server.run("join Alex", "money Alex 200000", "Alex /bp", "Alex click 30")
                .contains("[Alex] The economy is unavailable: statuses cannot be bought."));
        // No status is written, so the default scout is read.
        assertEquals("scout", server.playerFile("Alex").getString("status", "scout"));
    }

    @Test
    void shopSellsForBattleBalanceAndRunsItsCommands() throws Exception {
        TestServer server = alexJoins("battle-balance: 60\n");
        String out = server.run("Alex /bp", "Alex click 24", "Alex click 20");
        assertTrue(out.contains("[console] give Alex diamond 3") && out.contains("[Alex] You bought Diamonds x3."), out);
        // 60 minus the price of 50 leaves 10.
        assertEquals(10, server.playerFile("Alex").getInt("battle-balance"));
        String refused = server.run("Alex click 20");
        // The refusal runs no console command, so the item is not given.
        assertTrue(refused.contains("[Alex] You need 50 battle balance for that.") && !refused.contains("[console]"), refused);
    }

    @Test
    void reloadNeedsPermissionAndReadsEditedFiles() throws Exception {
        TestServer server = alexJoins("");
        // Without op, Alex lacks the permission even for reload.
        assertTrue(server.run("Alex /bp reload").contains("[Alex] You have no permission for that."));
        // The lang file is edited after start, so the new texts appear only after reload.
        server.write("lang/en.yml", "reloaded: Done\ngui:\n  main: Pass\n");
        assertTrue(server.run("op Alex", "Alex /battlepass reload").contains("[Alex] Done"));
        assertTrue(server.run("Alex /lantato").contains("[Alex] menu: Pass"));
    }

    @Test
    void resetRollsQuestsAnewWithProgressCleared() throws Exception {
        TestServer server = new TestServer(root)
                .write("config.yml", "statuses:\n  scout: {daily-quests: 1, weekly-quests: 1}\n")
                .write("rewards/quests.yml", "daily:\n  - {id: stone, type: BLOCK_BREAK, target: 5, materials: [STONE]}\n");
        server.start();
        server.run("join Alex", "Alex break STONE", "Alex break STONE");
        assertTrue(server.run("console /bp reset Bob").contains("[CONSOLE] That player is not online."));
        assertTrue(server.run("console /bp reset Alex").contains("[CONSOLE] The quests of Alex are rolled anew."));
        server.run("Alex break STONE", "quit Alex");
        // Progress is 1 rather than 3, so the two earlier breaks were cleared by the reset.
        assertEquals(1, server.playerFile("Alex").getInt("progress.daily.stone"));
        assertEquals(1, server.playerFile("Alex").getStringList("active.daily.quests").size());
    }
}
