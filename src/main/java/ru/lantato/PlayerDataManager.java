package ru.lantato;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Separate YAML-file store for player progression data.
 *
 *   - One YAML file per player in the plugin's players/<uuid>.yml
 *
 * CACHE: Player data is loaded lazily and cached in memory.
 *
 * MIGRATION: Old player data from config.yml can be migrated to per-player files.
 */
public final class PlayerDataManager {

    private final JavaPlugin plugin;
    private final Logger log;
    private final File playersDir;

    /** In-memory cache: UUID → YamlConfiguration */
    private final Map<UUID, YamlConfiguration> cache = new HashMap<>();
    /** Data file of each cached player */
    private final Map<UUID, File> files = new HashMap<>();

    public PlayerDataManager(JavaPlugin plugin) {
        this.plugin     = plugin;
        this.log        = plugin.getLogger();
        this.playersDir = new File(plugin.getDataFolder(), "players");
        if (!playersDir.exists()) playersDir.mkdirs();
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────

    /** Load player data (cached; empty if no file exists yet). */
    public YamlConfiguration load(UUID uuid) {
        // A cached instance is returned shared, so edits by callers change the cached data
        // directly. A missing file yields an empty configuration.
        if (cache.containsKey(uuid)) return cache.get(uuid);
        File f = playerFile(uuid);
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
        cache.put(uuid, cfg);
        // The files map is filled together with cache, so save() always finds a target for any
        // cached UUID.
        files.put(uuid, f);
        return cfg;
    }

    /** Save player data to disk immediately. */
    public void save(UUID uuid) {
        YamlConfiguration cfg = cache.get(uuid);
        // Saving a UUID that was never loaded does nothing, and nothing is created on disk.
        if (cfg == null) return;
        try {
            cfg.save(files.get(uuid));
        } catch (IOException e) {
            log.warning("[lantaTo] Failed to save player data " + uuid + ": " + e.getMessage());
        }
    }

    /** Save all loaded players to disk. */
    public void saveAll() {
        // This iterates a copy of the keys, so changes to the cache during the loop cannot break
        // the iteration.
        for (UUID uuid : new ArrayList<>(cache.keySet())) {
            save(uuid);
        }
    }

    /** Unload player from cache (save first). */
    public void unload(UUID uuid) {
        // Save must run before removal, because save() reads from the cache. Reversing the order
        // would drop unsaved quest progress.
        save(uuid);
        cache.remove(uuid);
        files.remove(uuid);
    }

    // ── Player getters/setters ─────────────────────────────────────────────

    public int getExp(UUID uuid) {
        return load(uuid).getInt("battle-pass-exp", 0);
    }

    public void setExp(UUID uuid, int exp) {
        // Negative values are stored as 0, so setExp(uuid, -5) stores 0. Each setter rewrites the
        // whole file, including pending quest progress.
        load(uuid).set("battle-pass-exp", Math.max(0, exp));
        save(uuid);
    }

    public int getBattleBalance(UUID uuid) {
        return load(uuid).getInt("battle-balance", 0);
    }

    public void setBattleBalance(UUID uuid, int bal) {
        load(uuid).set("battle-balance", Math.max(0, bal));
        save(uuid);
    }

    public String getStatus(UUID uuid) {
        return load(uuid).getString("status", "scout");
    }

    public void setStatus(UUID uuid, String status) {
        load(uuid).set("status", status);
        save(uuid);
    }

    public boolean isClaimed(UUID uuid, int level, String track) {
        // The path is claimed.<level>.<track>, so level 5 with track "free" becomes
        // claimed.5.free. A dot inside track would nest the path deeper.
        return load(uuid).getBoolean("claimed." + level + "." + track, false);
    }

    public void setClaimed(UUID uuid, int level, String track, boolean value) {
        load(uuid).set("claimed." + level + "." + track, value);
        save(uuid);
    }

    public void resetClaimed(UUID uuid) {
        // Setting null removes the whole claimed section.
        load(uuid).set("claimed", null);
        save(uuid);
    }

    /** Get quest progress value. */
    public int getQuestProgress(UUID uuid, String category, String questId) {
        return load(uuid).getInt("progress." + category + "." + questId, 0);
    }

    /** Set quest progress (in-memory only — written on the next save). */
    public void setQuestProgress(UUID uuid, String category, String questId, int progress) {
        YamlConfiguration cfg = load(uuid);
        // The value stays in memory until flushProgress, save, saveAll, unload, or any saving
        // setter writes the file.
        cfg.set("progress." + category + "." + questId, progress);
        // Not saved to disk here.
    }

    /** Reset all progress for a category. */
    public void clearQuestProgress(UUID uuid, String category) {
        load(uuid).set("progress." + category, null);
        save(uuid);
    }

    /** Get active quest set key for category. */
    public String getActiveQuestKey(UUID uuid, String category) {
        // This returns null when no set was ever assigned. The quest list below returns an empty
        // list in that case.
        return load(uuid).getString("active." + category + ".key");
    }

    /** Get active quest IDs list for category. */
    public List<String> getActiveQuestIds(UUID uuid, String category) {
        return load(uuid).getStringList("active." + category + ".quests");
    }

    /** Set active quest set — triggers immediate save. */
    public void setActiveQuests(UUID uuid, String category, String key, List<String> questIds) {
        YamlConfiguration cfg = load(uuid);
        cfg.set("active." + category + ".key",   key);
        cfg.set("active." + category + ".quests", questIds);
        save(uuid);
    }

    /** Flush progress to disk for a player. */
    public void flushProgress(UUID uuid) {
        save(uuid);
    }

    // ── Migration ──────────────────────────────────────────────────────────

    private File playerFile(UUID uuid) {
        return new File(playersDir, uuid.toString() + ".yml");
    }

    /**
     * Migrate existing player data from old config.yml format
     * to new per-player files.
     */
    public void migrateFromConfig(FileConfiguration oldCfg) {
        ConfigurationSection players = oldCfg.getConfigurationSection("players");
        if (players == null) return;
        int count = 0;
        for (String key : players.getKeys(false)) {
            try {
                // A key that is not a UUID throws IllegalArgumentException, and the outer catch
                // skips it silently.
                UUID uuid = UUID.fromString(key);
                // Skip if already migrated
                File f = playerFile(uuid);
                // An existing file is never overwritten, so running the migration again leaves
                // migrated or newer data untouched.
                if (f.exists()) continue;

                ConfigurationSection old = players.getConfigurationSection(key);
                if (old == null) continue;

                YamlConfiguration newCfg = new YamlConfiguration();
                // Deep keys copy every nested value under the same relative path.
                for (String flatKey : old.getKeys(true)) {
                    newCfg.set(flatKey, old.get(flatKey));
                }
                // A failed write is logged and not counted; the next start tries it again.
                try { newCfg.save(f); count++; }
                catch (IOException e) { log.warning("[lantaTo] Failed to migrate player data " + uuid + ": " + e.getMessage()); }
            } catch (IllegalArgumentException ignored) {}
        }
        if (count > 0) {
            log.info("[lantaTo] Migrated " + count + " players from config.yml → players/*.yml");
        }
    }
}
