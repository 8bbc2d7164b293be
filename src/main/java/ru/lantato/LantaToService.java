/*
 * Runs a battle-pass quest system in which each player gets a subset of the configured daily and
 * weekly quests. Game-event handlers add progress to those quests, finished quests grant
 * experience, experience converts to levels, and passed levels unlock rewards gated by an ordered
 * status. Each player's selection is cached per period with the date key it was made under, and is
 * mirrored into PlayerDataManager. A new key clears that period's progress and rolls a new
 * selection. Progress counters live in an in-memory map that is also written to player data and
 * flushed in batches. init must run before any economy call, because it creates the
 * EconomyManager.
 */
package ru.lantato;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class LantaToService {

    private final JavaPlugin plugin;
    private final ConfigManager cfg;
    private final PlayerDataManager playerData;
    private EconomyManager economy;

    /**
     * Per player, maps a quest id to its progress count. It only holds quests that were loaded or
     * progressed, and clearPlayerProgress removes a period's ids when that period's key changes.
     */
    private final Map<UUID, Map<String, Integer>>                           progress         = new HashMap<>();
    /**
     * Per player and period, holds the last selection together with the period key it was made
     * under, so activeQuests can detect a stale entry by comparing keys.
     */
    private final Map<UUID, Map<QuestPeriod, PlayerQuestSelection>>         selectionCache   = new HashMap<>();

    /**
     * Last computed period keys, updated by refreshResetWindow. The daily key is the quest day's
     * ISO date, and the weekly key is "week-" plus the Monday of that quest week.
     */
    private String currentDailyKey;
    private String currentWeeklyKey;

    public LantaToService(JavaPlugin plugin, ConfigManager cfg) {
        this.plugin     = plugin;
        this.cfg        = cfg;
        this.playerData = new PlayerDataManager(plugin);
    }

    public void init() {
        economy = new EconomyManager(plugin, cfg);
        economy.init();
        // Keys are computed and the data manager's config migration runs before online players are
        // loaded, so each load resolves selections against current keys and migrated data.
        currentDailyKey  = currentDailyKey();
        currentWeeklyKey = currentWeeklyKey();
        playerData.migrateFromConfig(plugin.getConfig());
        for (Player p : Bukkit.getOnlinePlayers()) {
            loadPlayerProgress(p.getUniqueId());
        }
    }

    /**
     * Replaces the economy manager and drops both in-memory caches, then rebuilds them for online
     * players. Saved selections are reused unless their size no longer matches the status count or
     * one of their ids has left the quest config.
     */
    public void reload() {
        currentDailyKey  = currentDailyKey();
        currentWeeklyKey = currentWeeklyKey();
        economy = new EconomyManager(plugin, cfg);
        economy.init();
        selectionCache.clear();
        progress.clear();
        for (Player p : Bukkit.getOnlinePlayers()) {
            loadPlayerProgress(p.getUniqueId());
        }
    }

    public void save() { playerData.saveAll(); }

    public ConfigManager config() { return cfg; }
    public PlayerDataManager dataManager() { return playerData; }

    public void loadPlayerProgress(UUID uuid) {
        loadProgressFor(uuid, QuestPeriod.DAILY);
        loadProgressFor(uuid, QuestPeriod.WEEKLY);
    }

    /**
     * Drops only in-memory state here; whatever PlayerDataManager.unload does with stored data is
     * left to it.
     */
    public void unloadPlayer(UUID uuid) {
        playerData.unload(uuid);
        progress.remove(uuid);
        selectionCache.remove(uuid);
    }

    public void refreshResetWindow() {
        String d = currentDailyKey();
        if (!d.equals(currentDailyKey)) currentDailyKey = d;
        String w = currentWeeklyKey();
        if (!w.equals(currentWeeklyKey)) currentWeeklyKey = w;
    }

    /**
     * Resolves the period's quests in three steps: the in-memory cache, then the ids saved in
     * player data, then a new roll. A cached or saved list is accepted only when its key equals
     * the current key and its size equals the count for the player's status. A status change that
     * alters the count therefore forces a re-roll even within the same day.
     */
    public List<QuestDefinition> activeQuests(UUID uuid, QuestPeriod period) {
        refreshResetWindow();
        int needed = questCountFor(uuid, period);

        Map<QuestPeriod, PlayerQuestSelection> cache = selectionCache.computeIfAbsent(uuid, k -> new HashMap<>());
        PlayerQuestSelection cached = cache.get(period);
        String key = period == QuestPeriod.DAILY ? currentDailyKey : currentWeeklyKey;

        if (cached != null && cached.key().equals(key) && cached.quests().size() == needed) {
            return cached.quests();
        }

        String saved   = playerData.getActiveQuestKey(uuid, period.configKey());
        List<String> savedIds = playerData.getActiveQuestIds(uuid, period.configKey());

        // Saved ids are looked up in the current config, and ids no longer configured are dropped.
        // The size check below then sends a shrunken list to a re-roll.
        if (key.equals(saved) && savedIds.size() == needed) {
            List<QuestDefinition> quests = savedIds.stream()
                    .map(id -> findQuestById(allQuestDefs(period), id))
                    .filter(Objects::nonNull).toList();
            if (quests.size() == needed) {
                cacheSelection(uuid, period, key, quests);
                return quests;
            }
        }

        // Progress is cleared only when an older key was saved. A player with no saved key (null)
        // keeps the empty state, and a re-roll under the same key keeps existing progress.
        if (saved != null && !saved.equals(key)) {
            clearPlayerProgress(uuid, period);
        }

        // The non-fresh roll is seeded by player and key, so re-rolling under the same key gives
        // the same order. For example, if the count grows from 3 to 5 after an earlier non-fresh
        // roll with an unchanged config, the first 3 quests stay the same and 2 more are appended.
        return choosePlayerQuests(uuid, period, key, needed, false);
    }

    private int questCountFor(UUID uuid, QuestPeriod period) {
        ConfigManager.StatusConfig statusCfg = cfg.statusConfig(playerData.getStatus(uuid));
        return period == QuestPeriod.DAILY ? statusCfg.dailyQuests() : statusCfg.weeklyQuests();
    }

    /**
     * Wipes progress for both periods and stores time-seeded selections under the current keys.
     * Because their key and size match, later activeQuests calls keep returning them until the
     * next reset.
     */
    public void resetQuests(UUID uuid) {
        refreshResetWindow();
        clearPlayerProgress(uuid, QuestPeriod.DAILY);
        clearPlayerProgress(uuid, QuestPeriod.WEEKLY);
        choosePlayerQuests(uuid, QuestPeriod.DAILY,  currentDailyKey,  questCountFor(uuid, QuestPeriod.DAILY),  true);
        choosePlayerQuests(uuid, QuestPeriod.WEEKLY, currentWeeklyKey, questCountFor(uuid, QuestPeriod.WEEKLY), true);
    }

    public int getQuestProgress(UUID uuid, QuestDefinition quest) {
        // Returns 0 for a player or quest with no recorded progress.
        return progress.getOrDefault(uuid, Map.of()).getOrDefault(quest.id(), 0);
    }

    public boolean isCompleted(UUID uuid, QuestDefinition quest) {
        return getQuestProgress(uuid, quest) >= quest.target();
    }

    public int getBattlePassExp(UUID uuid) { return playerData.getExp(uuid); }

    /**
     * Levels start at 1, and each level costs requiredExpForLevel experience, with the result
     * capped at maxLevel. With a cost of 100 and 250 exp: 250 becomes level 2 with 150 left, 150
     * becomes level 3 with 50 left, and 50 < 100 stops the loop at level 3.
     */
    public int getPlayerLevel(UUID uuid) {
        int exp = playerData.getExp(uuid);
        int level = 1;
        int maxLevel = cfg.maxLevel();
        int req = requiredExpForLevel(level);
        while (level < maxLevel && exp >= req) {
            exp -= req;
            level++;
            req = requiredExpForLevel(level);
        }
        return level;
    }

    /**
     * Experience left after paying the cost of every level below the given one, clamped at 0 and
     * not capped at one level's cost. For example, 250 exp with a cost of 100 gives 150 for level
     * 2.
     */
    public int getLevelProgress(UUID uuid, int level) {
        int exp = playerData.getExp(uuid);
        for (int l = 1; l < level; l++) {
            exp -= requiredExpForLevel(l);
        }
        return Math.max(0, exp);
    }

    /**
     * Strictly greater: the reward for level N becomes claimable once the player reaches level
     * N+1.
     */
    public boolean isLevelPassed(UUID uuid, int level) {
        return getPlayerLevel(uuid) > level;
    }

    /**
     * The argument is ignored, so every level costs the same configured amount.
     */
    public int requiredExpForLevel(int level) { return cfg.levelExp(); }

    public int getBattleBalance(UUID uuid) { return playerData.getBattleBalance(uuid); }

    public record LevelReward(
        String statusKey,
        int battleBalance,
        int economyReward,
        List<String> commands) {}

    public LevelReward levelReward(int level, String statusKey) {
        ConfigManager.LevelRewardConfig rc = cfg.rewardsForLevel(level).get(statusKey);
        // Null when no reward is configured for this status at this level.
        if (rc == null) return null;
        return new LevelReward(statusKey, rc.battleBalance(), rc.economyReward(), rc.commands());
    }

    public boolean rewardExists(int level, String statusKey) {
        return cfg.rewardsForLevel(level).containsKey(statusKey);
    }

    /**
     * Ranks statuses by their position in the configured status list. A key missing from that list
     * has index -1, so it ranks below every listed status.
     */
    public boolean canStatusClaim(String playerStatus, String rewardStatus) {
        List<String> order = cfg.statusKeys();
        return order.indexOf(playerStatus) >= order.indexOf(rewardStatus);
    }

    public boolean hasClaimed(UUID uuid, int level, String statusKey) {
        return playerData.isClaimed(uuid, level, statusKey);
    }

    /**
     * Checks run in order: level passed, not yet claimed, status rank, and reward present. Each
     * failed check except the last messages the player. The claim is recorded after granting, and
     * the economy part is skipped when no economy is available.
     */
    public boolean claimSingleReward(Player player, int level, String statusKey) {
        UUID uuid = player.getUniqueId();

        if (!isLevelPassed(uuid, level)) {
            player.sendMessage(cfg.msg("reward-level-not-reached"));
            return false;
        }
        if (hasClaimed(uuid, level, statusKey)) {
            player.sendMessage(cfg.msg("reward-already-claimed"));
            return false;
        }
        String status = getStatus(uuid);
        if (!canStatusClaim(status, statusKey)) {
            player.sendMessage(cfg.msg("reward-status-required"));
            return false;
        }

        LevelReward reward = levelReward(level, statusKey);
        if (reward == null) return false;

        if (reward.battleBalance() > 0) {
            playerData.setBattleBalance(uuid, playerData.getBattleBalance(uuid) + reward.battleBalance());
        }
        if (reward.economyReward() > 0 && economy.isAvailable()) {
            economy.deposit(player, reward.economyReward());
        }
        for (String cmd : reward.commands()) {
            // Each command has %player% replaced with the player's name and runs as the console
            // sender.
            String parsed = cmd.replace("%player%", player.getName());
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), parsed);
        }

        playerData.setClaimed(uuid, level, statusKey, true);

        player.sendMessage(cfg.msg("reward-claimed", "level", level));
        return true;
    }

    /**
     * Pre-filters with the same checks so that unowned or already-claimed statuses are skipped
     * silently. An unreached level still reaches claimSingleReward and sends a message for each
     * eligible status.
     */
    public boolean claimAllAvailable(Player player, int level) {
        boolean any = false;
        for (String sk : cfg.statusKeys()) {
            if (!rewardExists(level, sk)) continue;
            String playerStatus = getStatus(player.getUniqueId());
            if (!canStatusClaim(playerStatus, sk)) continue;
            if (hasClaimed(player.getUniqueId(), level, sk)) continue;
            if (claimSingleReward(player, level, sk)) any = true;
        }
        return any;
    }

    public String getStatus(UUID uuid) { return playerData.getStatus(uuid); }

    /**
     * Status can only move up the configured order: the requested index must exceed the current
     * one, so an unknown requested key (-1) is rejected. Funds are checked and withdrawn only for
     * a positive price.
     */
    public boolean setStatus(Player player, String statusKey) {
        UUID uuid = player.getUniqueId();
        String current = getStatus(uuid);

        List<String> order      = cfg.statusKeys();
        int currentIdx = order.indexOf(current);
        int requestedIdx = order.indexOf(statusKey);

        if (requestedIdx <= currentIdx) {
            player.sendMessage(cfg.msg("status-already-own"));
            return false;
        }

        ConfigManager.StatusConfig sc = cfg.statusConfig(statusKey);
        if (sc.price() > 0) {
            if (!economy.isAvailable()) {
                player.sendMessage(cfg.msg("economy-unavailable"));
                return false;
            }
            if (!economy.has(player, sc.price())) {
                player.sendMessage(cfg.msg("status-not-enough-funds",
                        "price",    formatNumber(sc.price()),
                        "currency", economy.currencyName()));
                return false;
            }
            economy.withdraw(player, sc.price());
        }

        playerData.setStatus(uuid, statusKey);
        player.sendMessage(cfg.msg("status-purchased", "status", sc.displayName()));
        return true;
    }

    public double getEconomyBalance(Player player) {
        return economy.isAvailable() ? economy.getBalance(player) : 0.0;
    }

    public EconomyManager economy() { return economy; }

    /**
     * Each handler passes the material or entity type that its quest type filters on, and null
     * where the type has no filter.
     */
    public boolean handleBlockBreak(Player p, Material m)  { return progressMatching(p, QuestType.BLOCK_BREAK, m, null); }
    public boolean handleBlockPlace(Player p, Material m)  { return progressMatching(p, QuestType.BLOCK_PLACE, m, null); }
    public boolean handleEntityKill(Player p, EntityType t){ return progressMatching(p, QuestType.ENTITY_KILL, null, t); }
    public boolean handleFishCatch(Player p)               { return progressMatching(p, QuestType.FISH_CATCH, null, null); }
    public boolean handleItemConsume(Player p, Material m) { return progressMatching(p, QuestType.ITEM_CONSUME, m, null); }
    public boolean handleItemBreak(Player p, Material m)   { return progressMatching(p, QuestType.ITEM_BREAK, m, null); }
    public boolean handleItemCraft(Player p, Material m)   { return progressMatching(p, QuestType.ITEM_CRAFT, m, null); }
    public boolean handleArrowShot(Player p)               { return progressMatching(p, QuestType.ARROW_SHOOT, null, null); }
    public boolean handleJump(Player p)                    { return progressMatching(p, QuestType.JUMP, null, null); }
    public boolean handleEnchant(Player p, Material m)     { return progressMatching(p, QuestType.ITEM_ENCHANT, m, null); }
    public boolean handleBrewingFinish(Player p)            { return progressMatching(p, QuestType.BREW_POTION, null, null); }
    public boolean handleVillagerTrade(Player p)            { return progressMatching(p, QuestType.VILLAGER_TRADE, null, null); }
    public boolean handleAnimalTame(Player p, EntityType t) { return progressMatching(p, QuestType.ANIMAL_TAME, null, t); }
    public boolean handleEggThrow(Player p)                 { return progressMatching(p, QuestType.EGG_THROW, null, null); }
    public boolean handleBreedAnimal(Player p, EntityType t){ return progressMatching(p, QuestType.BREED_ANIMAL, null, t); }
    public boolean handleElytraStart(Player p)              { return progressMatching(p, QuestType.ELYTRA_FLY, null, null); }
    public boolean handleWearPumpkin(Player p)               { return progressMatching(p, QuestType.WEAR_PUMPKIN, null, null); }
    public boolean handleMilkCow(Player p)                  { return progressMatching(p, QuestType.MILK_COW, null, null); }
    public boolean handleFillBucket(Player p)                { return progressMatching(p, QuestType.FILL_BUCKET, null, null); }

    /**
     * Walks both periods. Going through activeQuests also refreshes the reset window, so an event
     * after a reset counts toward the new selection. Returns true only if this event completed at
     * least one quest.
     */
    private boolean progressMatching(Player player, QuestType type, Material material, EntityType entityType) {
        boolean any = false;
        for (QuestPeriod period : QuestPeriod.values()) {
            for (QuestDefinition q : activeQuests(player.getUniqueId(), period)) {
                if (q.type() == type && q.matches(material, entityType)) {
                    if (addProgress(player, q, 1)) any = true;
                }
            }
        }
        return any;
    }

    /**
     * Ignores quests that are already completed and otherwise adds amount. Every step is written
     * into player data, but it is flushed only at multiples of 10 or on reaching the target. For
     * target 25, flushes happen at 10, 20 and 25.
     */
    private boolean addProgress(Player player, QuestDefinition quest, int amount) {
        UUID uuid = player.getUniqueId();
        if (isCompleted(uuid, quest)) return false;

        Map<String, Integer> pm = progress.computeIfAbsent(uuid, k -> new HashMap<>());
        int old  = pm.getOrDefault(quest.id(), 0);
        int next = old + amount;
        pm.put(quest.id(), next);

        playerData.setQuestProgress(uuid, quest.period().configKey(), quest.id(), next);

        // Persist every 10 steps and on completion
        if (next % 10 == 0 || next >= quest.target()) {
            playerData.flushProgress(uuid);
        }

        // Requiring old below the target grants the experience and the message only once, on the
        // step that crosses the target.
        if (next >= quest.target() && old < quest.target()) {
            playerData.setExp(uuid, playerData.getExp(uuid) + quest.rewardExp());
            sendCompletionMessage(player, quest);
            return true;
        }
        return false;
    }

    private void sendCompletionMessage(Player player, QuestDefinition quest) {
        player.sendMessage(cfg.msg("quest-completed",
                "quest", quest.actionText(),
                "exp",   quest.rewardExp()));
    }

    /**
     * Time until the next daily reset. With reset at 04:00 and now 05:30, today's reset has
     * passed, so the reset moves to tomorrow and the result is "22h 30m".
     */
    public String formatDailyResetTime() {
        ZonedDateTime now = ZonedDateTime.now(cfg.timezone());
        ZonedDateTime reset = now.toLocalDate().atTime(cfg.resetTime()).atZone(cfg.timezone());
        if (!reset.isAfter(now)) reset = reset.plusDays(1);
        return formatDuration(Duration.between(now, reset));
    }

    public String formatWeeklyResetTime() {
        ZonedDateTime now = ZonedDateTime.now(cfg.timezone());
        // nextOrSame keeps today when it is Monday. If Monday's reset time has already passed, a
        // week is added.
        LocalDate nextMonday = now.toLocalDate().with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY));
        ZonedDateTime reset = nextMonday.atTime(cfg.resetTime()).atZone(cfg.timezone());
        if (!reset.isAfter(now)) reset = reset.plusWeeks(1);
        return formatDuration(Duration.between(now, reset));
    }

    private String formatDuration(Duration d) {
        // Hours are total hours, so a weekly wait can read like "130h 5m". Under one hour, the
        // format switches to minutes and seconds.
        long h = d.toHours(), m = d.toMinutesPart();
        if (h > 0)  return h + "h " + m + "m";
        return m + "m " + d.toSecondsPart() + "s";
    }

    private List<QuestDefinition> allQuestDefs(QuestPeriod period) {
        return buildDefs(period);
    }

    /**
     * Definitions are rebuilt from config on every call, so config changes are seen at once.
     */
    private List<QuestDefinition> buildDefs(QuestPeriod period) {
        List<ConfigManager.QuestConfig> base = period == QuestPeriod.DAILY ? cfg.dailyQuests() : cfg.weeklyQuests();
        List<QuestDefinition> out = new ArrayList<>();
        for (ConfigManager.QuestConfig qc : base) {
            out.add(new QuestDefinition(qc.id(), period, qc.type(), qc.text(), qc.target(), qc.rewardExp(), qc.materials(), qc.entityTypes()));
        }
        return out;
    }

    private QuestDefinition findQuestById(List<QuestDefinition> defs, String id) {
        for (QuestDefinition q : defs) {
            if (q.id().equals(id)) return q;
        }
        return null;
    }

    /**
     * Shuffles a copy of the period's definitions and takes the first count entries, or all of
     * them if fewer exist. The result goes into both the cache and player data.
     */
    private List<QuestDefinition> choosePlayerQuests(UUID uuid, QuestPeriod period, String key, int count, boolean fresh) {
        List<QuestDefinition> copy = new ArrayList<>(allQuestDefs(period));

        // A fresh roll is time-seeded; otherwise the choice is stable per player and period key
        if (fresh) {
            // The seed mixes the current nanosecond time with the player's low UUID bits, so
            // repeated resets give different lists.
            Collections.shuffle(copy, new Random(System.nanoTime() ^ uuid.getLeastSignificantBits()));
        } else {
            // The seed is fixed by player and key, so the same player under the same key gets the
            // same permutation while the config list is unchanged.
            Collections.shuffle(copy, new Random(uuid.getLeastSignificantBits() ^ key.hashCode()));
        }

        List<QuestDefinition> active = new ArrayList<>(copy.stream().limit(count).toList());
        cacheSelection(uuid, period, key, active);
        savePlayerQuests(uuid, period, key, active);
        return active;
    }

    private void cacheSelection(UUID uuid, QuestPeriod period, String key, List<QuestDefinition> quests) {
        Map<QuestPeriod, PlayerQuestSelection> pm = selectionCache.computeIfAbsent(uuid, k -> new HashMap<>());
        pm.put(period, new PlayerQuestSelection(key, quests));
    }

    private void savePlayerQuests(UUID uuid, QuestPeriod period, String key, List<QuestDefinition> quests) {
        List<String> questIds = quests.stream().map(QuestDefinition::id).toList();
        playerData.setActiveQuests(uuid, period.configKey(), key, questIds);
    }

    private void loadProgressFor(UUID uuid, QuestPeriod period) {
        for (QuestDefinition q : activeQuests(uuid, period)) {
            int val = playerData.getQuestProgress(uuid, period.configKey(), q.id());
            progress.computeIfAbsent(uuid, k -> new HashMap<>()).put(q.id(), val);
        }
    }

    /**
     * Removes the ids of every configured quest of the period, not only the active ones. It also
     * clears that period's stored progress and cached selection.
     */
    private void clearPlayerProgress(UUID uuid, QuestPeriod period) {
        Map<String, Integer> pm = progress.get(uuid);
        if (pm != null) {
            allQuestDefs(period).forEach(q -> pm.remove(q.id()));
        }
        playerData.clearQuestProgress(uuid, period.configKey());
        selectionCache.computeIfAbsent(uuid, k -> new HashMap<>()).remove(period);
    }

    private String currentDailyKey() {
        return questDay().toString();
    }

    private String currentWeeklyKey() {
        return "week-" + questDay().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    /** The date whose quests run now: a day turns at reset-time, not at midnight. */
    private LocalDate questDay() {
        // Shifting back by the reset time makes the date turn at reset time. With reset 04:00,
        // Tuesday 03:30 becomes Monday 23:30, so Monday's quests are still active.
        return LocalDateTime.now(cfg.timezone()).minusNanos(cfg.resetTime().toNanoOfDay()).toLocalDate();
    }

    private String formatNumber(int n) {
        // Inserts a comma before each group of three digits counted from the right, as in 1234567
        // → 1,234,567.
        return String.valueOf(n).replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");
    }

    /**
     * The configKey is the name under which player data stores each period's quests and progress.
     */
    public enum QuestPeriod {
        DAILY("daily"),
        WEEKLY("weekly");
        private final String configKey;
        QuestPeriod(String k) { configKey = k; }
        public String configKey() { return configKey; }
    }

    public enum QuestType {
        BLOCK_BREAK, BLOCK_PLACE, ENTITY_KILL, FISH_CATCH,
        ITEM_CONSUME, ITEM_BREAK, ITEM_CRAFT, ARROW_SHOOT, JUMP,
        ITEM_ENCHANT, BREW_POTION, VILLAGER_TRADE, ANIMAL_TAME, EGG_THROW, BREED_ANIMAL, ELYTRA_FLY, MILK_COW, FILL_BUCKET, WEAR_PUMPKIN
    }

    public record QuestDefinition(
        String id,
        QuestPeriod  period,
        QuestType    type,
        String       actionText,
        int          target,
        int          rewardExp,
        Set<Material>   materials,
        Set<EntityType> entityTypes) {

        /**
         * Material-filtered types need a non-null material from the quest's set, and
         * entity-filtered types need a non-null entity type from its set. All other types match
         * any event of their type.
         */
        public boolean matches(Material m, EntityType t) {
            return switch (type) {
                case BLOCK_BREAK, BLOCK_PLACE, ITEM_CONSUME, ITEM_BREAK, ITEM_CRAFT, ITEM_ENCHANT -> m != null && materials.contains(m);
                case ENTITY_KILL, ANIMAL_TAME, BREED_ANIMAL -> t != null && entityTypes.contains(t);
                case FISH_CATCH, ARROW_SHOOT, JUMP, BREW_POTION, VILLAGER_TRADE, EGG_THROW, ELYTRA_FLY, MILK_COW, FILL_BUCKET, WEAR_PUMPKIN -> true;
            };
        }
    }

    /**
     * A selection paired with the period key it was made under, so the cache entry can be checked
     * for staleness.
     */
    private record PlayerQuestSelection(String key, List<QuestDefinition> quests) {}
}
