/*
 * Tests quest counting with one daily stone quest (target 2, 100 exp) and one weekly zombie quest
 * (target 1, 50 exp). The scout status rolls one quest of each period, so the active set is fixed.
 * Tests check output lines and the saved player file.
 */
package ru.lantato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuestProgressTest {

    @TempDir File root;
    TestServer server;

    @BeforeEach
    void oneDailyAndOneWeeklyQuest() throws Exception {
        server = new TestServer(root)
                .write("config.yml", "statuses:\n  scout: {daily-quests: 1, weekly-quests: 1}\n")
                .write("rewards/quests.yml", """
                        daily:
                          - {id: stone, text: Break stone, type: BLOCK_BREAK, target: 2, reward-exp: 100, materials: [STONE]}
                        weekly:
                          - {id: zombie, text: Kill a zombie, type: ENTITY_KILL, target: 1, reward-exp: 50, entity-types: [ZOMBIE]}
                        """);
    }

    @Test
    void actionsFinishAQuestAndAddExp() throws Exception {
        server.start();
        // One break of the two needed reports no completion.
        assertFalse(server.run("join Alex", "Alex break STONE").contains("Quest completed"));
        assertTrue(server.run("Alex break STONE").contains("[Alex] Quest completed: Break stone (+100 exp)"));
        assertTrue(server.run("Alex kill ZOMBIE").contains("[Alex] Quest completed: Kill a zombie (+50 exp)"));
        // 100 from the stone quest plus 50 from the zombie quest.
        assertEquals(150, server.playerFile("Alex").getInt("battle-pass-exp"));
        assertEquals(2, server.playerFile("Alex").getInt("progress.daily.stone"));
    }

    @Test
    void otherTargetsCountNothingAndAFinishedQuestCountsNoFurther() throws Exception {
        server.start();
        server.run("join Alex", "Alex break DIRT", "Alex kill SKELETON", "Alex place STONE");
        String out = server.run("Alex break STONE", "Alex break STONE", "Alex break STONE", "quit Alex");
        // DIRT, SKELETON and placing stone count nothing. The third stone break lands after
        // completion, so progress stays at 2 and only one completion is reported.
        assertEquals(1, out.split("Quest completed", -1).length - 1, out);
        assertEquals(2, server.playerFile("Alex").getInt("progress.daily.stone"));
        assertEquals(0, server.playerFile("Alex").getInt("progress.weekly.zombie"));
        assertEquals(100, server.playerFile("Alex").getInt("battle-pass-exp"));
    }

    @Test
    void quitSavesAndUnloads() throws Exception {
        server.start();
        server.run("join Alex", "Alex break STONE", "quit Alex");
        assertEquals(1, server.playerFile("Alex").getInt("progress.daily.stone"));
        File file = server.file("players/" + new Player("Alex").getUniqueId() + ".yml");
        // 40 exp is appended while Alex is offline. On rejoin the saved progress of 1 plus one
        // break completes the quest: 40 + 100 = 140.
        Files.writeString(file.toPath(), server.playerFile("Alex").saveToString() + "battle-pass-exp: 40\n");
        assertTrue(server.run("join Alex", "Alex break STONE").contains("Quest completed"));
        assertEquals(140, server.playerFile("Alex").getInt("battle-pass-exp"));
    }

    @Test
    void aSetFromAnEarlierDayIsReplacedAndItsProgressCleared() throws Exception {
        server.write("players/" + new Player("Alex").getUniqueId() + ".yml",
                "active:\n  daily: {key: '2000-01-01', quests: [stone]}\nprogress:\n  daily: {stone: 1}\n");
        server.start();
        // The old progress of 1 is cleared, so one break leaves 1 of 2 and nothing completes.
        assertFalse(server.run("join Alex", "Alex break STONE").contains("Quest completed"));
        assertNotEquals("2000-01-01", server.playerFile("Alex").getString("active.daily.key"));
        server.run("quit Alex");
        assertEquals(1, server.playerFile("Alex").getInt("progress.daily.stone"));
    }
}
