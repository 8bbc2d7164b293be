/*
 * Checks two things through the in-process test server: quest keys follow the configured reset
 * time in the configured timezone rather than midnight, and a status key written with capitals
 * keeps its own settings. Each test writes files, starts the server, has Alex join, then reads his
 * saved player file.
 */
package ru.lantato;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResetTimeAndStatusKeyTest {

    /**
     * JUnit gives each test a fresh directory, so no config or player file carries over between
     * tests.
     */
    @TempDir File root;

    @Test
    void questSetsTurnAtResetTimeNotAtMidnight() throws Exception {
        // A zone where it is now 00:30, before the 03:00 reset: the quests still belong to yesterday.
        int nowMinute = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        // Picks the offset that makes local time 00:30 now. For example, at 10:00 UTC nowMinute is
        // 600, floorMod(30 - 600 + 720, 1440) - 720 is -570, so the offset is -09:30 and local
        // time is 00:30. The result stays within -12:00 to +11:59.
        ZoneOffset zone = ZoneOffset.ofTotalSeconds((Math.floorMod(30 - nowMinute + 720, 1440) - 720) * 60);
        TestServer server = new TestServer(root).write("config.yml",
                "settings:\n  timezone: '" + zone.getId() + "'\n  reset-time: '03:00'\n");
        server.start();
        server.run("join Alex");
        // Local time is before 03:00, so the quest day is still yesterday.
        LocalDate questDay = LocalDate.now(zone).minusDays(1);
        YamlConfiguration file = server.playerFile("Alex");
        assertEquals(questDay.toString(), file.getString("active.daily.key"));
        // The weekly key uses the Monday on or before the quest day. If the quest day is a Sunday,
        // that Monday is six days earlier.
        assertEquals("week-" + questDay.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)), file.getString("active.weekly.key"));
    }

    @Test
    void aStatusKeyWithCapitalsGetsItsOwnSettings() throws Exception {
        // The player file is written before start under the offline UUID derived from the name, so
        // Alex already has status VIP when he joins.
        TestServer server = new TestServer(root)
                .write("config.yml", "statuses:\n  scout: {daily-quests: 1}\n  VIP: {daily-quests: 2, price: 100}\n")
                .write("players/" + new Player("Alex").getUniqueId() + ".yml", "status: VIP\n");
        server.start();
        server.run("join Alex");
        // Two quests means VIP's daily-quests of 2 was applied, not scout's 1.
        assertEquals(2, server.playerFile("Alex").getStringList("active.daily.quests").size());
    }
}
