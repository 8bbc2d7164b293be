/*
 * Reads the plugin's main config plus separate YAML files for language, menus, level rewards,
 * quests and the shop, and turns them into immutable records held in maps and lists. reload() must
 * run before any getter is used, and its steps run in order because loadSettings sets the language
 * that loadLang uses to pick its file. Each loader clears its own collection first, so a reload
 * replaces earlier data instead of adding to it. Missing files are copied from the plugin's
 * bundled resources, and missing keys fall back to built-in defaults, so a partial configuration
 * still loads.
 */
package ru.lantato;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.java.JavaPlugin;

public final class ConfigManager {

    private final JavaPlugin plugin;
    private final Logger log;

    private ZoneId   timezone;
    private LocalTime resetTime;
    private int       maxLevel;
    private int       levelExp;
    private String    language;
    private String    economyProvider;
    private String    vaultCurrencyName;
    private String coinsEngineCurrencyId;

    /**
     * A LinkedHashMap keeps statuses in file order, which statusConfig relies on when it falls
     * back to the first entry.
     */
    private final Map<String, StatusConfig> statuses = new LinkedHashMap<>();
    private final Map<String, String>       messages = new HashMap<>();
    private final Map<String, String>       titles   = new HashMap<>();

    private MenuConfig menuConfig;

    /**
     * Maps a level number to status key to that status's reward at that level.
     */
    private final Map<Integer, Map<String, LevelRewardConfig>> levelRewards = new HashMap<>();
    private final List<QuestConfig> dailyQuests  = new ArrayList<>();
    private final List<QuestConfig> weeklyQuests = new ArrayList<>();
    private final List<ShopItemConfig> shopItems = new ArrayList<>();

    public record StatusConfig(
            String key, String displayName,
            int dailyQuests, int weeklyQuests, int availableLevels, int price) {}

    public record QuestConfig(
            String id, String text,
            LantaToService.QuestType type, int target, int rewardExp,
            Set<Material> materials, Set<EntityType> entityTypes) {}

    public record ShopItemConfig(
            int slot, Material material, String name, int price,
            List<String> lore, List<String> commands) {}

    public record LevelRewardConfig(
            int battleBalance, int economyReward, List<String> commands) {}

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.log    = plugin.getLogger();
    }

    /**
     * Re-reads config.yml from disk first, so loadSettings and loadStatuses see the current file
     * and not a cached copy.
     */
    public void reload() {
        plugin.reloadConfig();
        FileConfiguration cfg = plugin.getConfig();
        loadSettings(cfg);
        loadStatuses(cfg);
        loadLang();
        loadMenus();
        loadLevelRewards();
        loadQuests();
        loadShop();
    }

    /**
     * An invalid timezone id or reset time falls back without any log message; for example "25:00"
     * fails LocalTime.parse and becomes 03:00.
     */
    private void loadSettings(FileConfiguration cfg) {
        language = cfg.getString("settings.language", "en");
        try { timezone  = ZoneId.of(cfg.getString("settings.timezone",   "Europe/Moscow")); }
        catch (Exception e) { timezone = ZoneId.of("Europe/Moscow"); }
        try { resetTime = LocalTime.parse(cfg.getString("settings.reset-time", "03:00")); }
        catch (Exception e) { resetTime = LocalTime.of(3, 0); }
        maxLevel  = cfg.getInt("settings.max-level",  50);
        levelExp  = cfg.getInt("settings.level-exp",  500);
        // Lower-cased with Locale.ROOT, so "Vault" and "VAULT" both become "vault" regardless of
        // the server's locale.
        economyProvider = cfg.getString("economy.provider", "vault").toLowerCase(Locale.ROOT);
        vaultCurrencyName = cfg.getString("economy.vault-currency-name", "coins");
        coinsEngineCurrencyId = cfg.getString("economy.coinsengine-currency-id", "rilic");
    }

    private void loadStatuses(FileConfiguration cfg) {
        statuses.clear();
        ConfigurationSection sec = cfg.getConfigurationSection("statuses");
        if (sec != null) {
            // Only entries that are sections become statuses; scalar values under "statuses" are
            // skipped.
            for (String key : sec.getKeys(false)) {
                ConfigurationSection s = sec.getConfigurationSection(key);
                if (s == null) continue;
                statuses.put(key, new StatusConfig(
                        key,
                        color(s.getString("display-name", key)),
                        s.getInt("daily-quests",     3),
                        s.getInt("weekly-quests",    3),
                        s.getInt("available-levels", 30),
                        s.getInt("price", 0)
                ));
            }
        }
        // Фолбэк — если конфиг пустой или файл не скопировался
        if (statuses.isEmpty()) {
            // These three built-in statuses are used only when no valid status section was read,
            // so statuses is never empty after loading.
            statuses.put("scout",    new StatusConfig("scout",
                    "§x§F§F§D§6§6§D⚔ Scout",    3, 3, 30, 0));
            statuses.put("veteran",  new StatusConfig("veteran",
                    "§x§F§F§D§6§6§D★ Veteran",  5, 4, 40, 139500));
            statuses.put("warlord",  new StatusConfig("warlord",
                    "§x§F§F§D§6§6§D☠ Warlord",  7, 5, 50, 239500));
        }
    }

    /**
     * Top-level string values become messages and the "gui" section becomes titles, both
     * colour-converted. Lists and nested sections at the top level are ignored. If no lang file
     * for the chosen language is bundled, lang/en.yml is used instead.
     */
    private void loadLang() {
        messages.clear(); titles.clear();
        YamlConfiguration lang = loadYaml("lang/" + language + ".yml", "lang/en.yml");
        for (String k : lang.getKeys(false)) {
            if (k.equals("gui")) continue;
            Object v = lang.get(k);
            if (v instanceof String s) messages.put(k, color(s));
        }
        ConfigurationSection guiSec = lang.getConfigurationSection("gui");
        if (guiSec != null) {
            for (String k : guiSec.getKeys(false)) {
                String v = guiSec.getString(k);
                if (v != null) titles.put(k, color(v));
            }
        }
    }

    private void loadMenus() {
        YamlConfiguration menus = loadYaml("menus/main.yml", "menus/main.yml");
        menuConfig = new MenuConfig(menus);
    }

    /**
     * Top-level keys must parse as integers; others are skipped. For example "5: scout:
     * battle-balance: 10" stores a reward with battle balance 10 under levelRewards[5]["scout"].
     */
    private void loadLevelRewards() {
        levelRewards.clear();
        YamlConfiguration rew = loadYaml("rewards/levels.yml", "rewards/levels.yml");
        for (String ls : rew.getKeys(false)) {
            int level;
            try { level = Integer.parseInt(ls); } catch (NumberFormatException e) { continue; }
            ConfigurationSection levelSec = rew.getConfigurationSection(ls);
            if (levelSec == null) continue;
            Map<String, LevelRewardConfig> map = new LinkedHashMap<>();
            for (String st : levelSec.getKeys(false)) {
                ConfigurationSection se = levelSec.getConfigurationSection(st);
                if (se == null) continue;
                map.put(st, new LevelRewardConfig(
                        se.getInt("battle-balance",  0),
                        se.getInt("economy-reward",  0),
                        se.getStringList("commands")
                ));
            }
            levelRewards.put(level, map);
        }
    }

    private void loadQuests() {
        dailyQuests.clear(); weeklyQuests.clear();
        YamlConfiguration q = loadYaml("rewards/quests.yml", "rewards/quests.yml");
        parseQuestList(q, "daily",  dailyQuests);
        parseQuestList(q, "weekly", weeklyQuests);
    }

    /**
     * Each list entry is read independently: a missing slot becomes 22 and an unknown material
     * becomes NETHER_STAR. An entry that throws is logged and skipped without stopping the rest.
     */
    private void loadShop() {
        shopItems.clear();
        YamlConfiguration s = loadYaml("menus/shop.yml", "menus/shop.yml");
        for (Map<?, ?> m : s.getMapList("items")) {
            try {
                shopItems.add(new ShopItemConfig(
                        toInt(m.get("slot"), 22),
                        parseMat(str(m.get("material")), Material.NETHER_STAR),
                        color(str(m.get("name"))),
                        toInt(m.get("price"), 0),
                        strList(m.get("lore")),
                        strList(m.get("commands"))
                ));
            } catch (Exception e) {
                log.warning("[lantaTo] Failed to parse shop item: " + e.getMessage());
            }
        }
    }

    /**
     * A missing file is copied from the bundled resource "rel"; an existing file is never
     * overwritten. If that copy throws, "def" is saved under its own path, so f can still be
     * absent, and then "def" is read straight from the plugin jar. When neither exists an empty
     * configuration is returned.
     */
    private YamlConfiguration loadYaml(String rel, String def) {
        File f = new File(plugin.getDataFolder(), rel);
        if (!f.exists()) {
            f.getParentFile().mkdirs();
            try { plugin.saveResource(rel, false); }
            catch (Exception e1) {
                try { plugin.saveResource(def, false); } catch (Exception ignored) {}
            }
        }
        if (f.exists()) return YamlConfiguration.loadConfiguration(f);
        InputStream is = plugin.getResource(def);
        if (is != null) return YamlConfiguration.loadConfiguration(new InputStreamReader(is, StandardCharsets.UTF_8));
        log.warning("[lantaTo] Missing resource: " + rel);
        return new YamlConfiguration();
    }

    /**
     * An unknown quest type skips only that quest. Unknown materials and entity types are dropped
     * from the sets without a log entry. A missing id becomes "", text defaults to the id, target
     * to 10 and reward to 300.
     */
    private void parseQuestList(YamlConfiguration yaml, String key, List<QuestConfig> out) {
        for (Map<?, ?> m : yaml.getMapList(key)) {
            try {
                String id   = str(m.get("id"));
                String text = str(m.get("text"), id);
                String tStr = str(m.get("type"), "BLOCK_BREAK");
                LantaToService.QuestType type;
                try { type = LantaToService.QuestType.valueOf(tStr); }
                catch (Exception e) { log.warning("[lantaTo] Unknown quest type: " + tStr); continue; }

                int target    = toInt(m.get("target"),     10);
                int rewardExp = toInt(m.get("reward-exp"), 300);

                Set<Material>   mats  = new LinkedHashSet<>();
                Set<EntityType> types = new LinkedHashSet<>();

                for (String raw : strList(m.get("materials"))) {
                    Material mat = parseMat(raw, null);
                    if (mat != null) mats.add(mat);
                }
                for (String raw : strList(m.get("entity-types"))) {
                    try { types.add(EntityType.valueOf(raw)); } catch (Exception ignored) {}
                }
                out.add(new QuestConfig(id, text, type, target, rewardExp, mats, types));
            } catch (Exception e) {
                log.warning("[lantaTo] Failed to parse quest: " + e.getMessage());
            }
        }
    }

    /**
     * Every "&" becomes "§", including ampersands that are not colour codes; null becomes an empty
     * string.
     */
    private String color(String s)               { return s == null ? "" : s.replace("&", "§"); }
    private String str(Object o)                 { return o == null ? "" : String.valueOf(o); }
    /**
     * The value is trimmed, so a blank or whitespace-only value also returns the fallback.
     */
    private String str(Object o, String fb)      { if (o == null) return fb; String s = String.valueOf(o).trim(); return s.isEmpty() ? fb : s; }
    /**
     * Parses the value's string form, so a YAML number like 5.0 becomes "5.0", fails to parse and
     * returns the fallback.
     */
    private int toInt(Object o, int fb)          { if (o == null) return fb; try { return Integer.parseInt(String.valueOf(o)); } catch (NumberFormatException e) { return fb; } }
    /**
     * Trims and upper-cases before matching, so " diamond " resolves to DIAMOND; blank or unknown
     * names return fb.
     */
    private Material parseMat(String s, Material fb) { if (s == null || s.isBlank()) return fb; Material m = Material.matchMaterial(s.trim().toUpperCase(Locale.ROOT)); return m != null ? m : fb; }
    /**
     * Anything that is not a list gives an empty list; null elements become the text "null"
     * through String.valueOf.
     */
    private List<String> strList(Object o) {
        List<String> r = new ArrayList<>();
        if (o instanceof List<?> list) for (Object v : list) r.add(color(String.valueOf(v)));
        return r;
    }

    public ZoneId    timezone()   { return timezone;   }
    public LocalTime resetTime()  { return resetTime;  }
    public int       maxLevel()   { return maxLevel;   }
    public int       levelExp()   { return levelExp;   }
    public String    language()   { return language;   }
    public String economyProvider() { return economyProvider; }
    public String vaultCurrencyName() { return vaultCurrencyName; }
    public String currencyId()          { return coinsEngineCurrencyId; }


    public String msg(String key) {
        // A missing key returns visible red placeholder text instead of null, so gaps in a lang
        // file show up in game.
        return messages.getOrDefault(key, "§c[lantaTo] Missing message: " + key);
    }
    /**
     * Arguments are read as name/value pairs: msg("k", "level", 5) replaces every "%level%" with
     * "5". A trailing unpaired argument is ignored.
     */
    public String msg(String key, Object... args) {
        String s = msg(key);
        for (int i = 0; i + 1 < args.length; i += 2)
            s = s.replace("%" + args[i] + "%", String.valueOf(args[i + 1]));
        return s;
    }
    public String prefix()                       { return messages.getOrDefault("prefix", "§x§F§F§D§6§6§D[lantaTo]§r "); }
    public String title(String key)              { return titles.getOrDefault(key, "§x§F§F§D§6§6§DrBattlePass"); }

    /**
     * Read-only view in file order; it reflects later reloads because it wraps the live map.
     */
    public Collection<StatusConfig>   statusConfigs() { return Collections.unmodifiableCollection(statuses.values()); }
    public StatusConfig statusConfig(String key) {
        // Keys are looked up as written in the config. An unknown key falls back to the first status
        // in file order.
        StatusConfig s = statuses.get(key);
        // statuses is never empty after loadStatuses, so next() has an element once reload has
        // run.
        return s != null ? s : statuses.values().iterator().next();
    }
    /**
     * Returns a fresh copy, so callers may modify it without affecting the stored statuses.
     */
    public List<String> statusKeys()              { return new ArrayList<>(statuses.keySet()); }
    /**
     * A level with no configured rewards yields an empty, immutable map instead of null.
     */
    public Map<String,LevelRewardConfig> rewardsForLevel(int l) { return levelRewards.getOrDefault(l, Collections.emptyMap()); }
    public List<QuestConfig>    dailyQuests()  { return Collections.unmodifiableList(dailyQuests); }
    public List<QuestConfig>    weeklyQuests() { return Collections.unmodifiableList(weeklyQuests); }
    public List<ShopItemConfig> shopItems()    { return Collections.unmodifiableList(shopItems); }
    public MenuConfig             menuConfig()  { return menuConfig; }

    // =========================================================================
    //  MenuConfig
    // =========================================================================
    public static final class MenuConfig {

        public final Set<Integer>    orangeSlots;
        public final int             backSlot;
        public final int             prevPageSlot;
        public final int             nextPageSlot;
        public final String          backName;
        public final String          prevPageName;
        public final String          nextPageName;
        public final List<String>    backLore;
        public final List<String>    prevPageLore;
        public final List<String>    nextPageLore;
        public final Map<String,BtnCfg> buttons;
        public final int             questDailySlot;
        public final int             questWeeklySlot;
        public final BtnCfg          dailyItem;
        public final BtnCfg          weeklyItem;
        public final int[]           levelSlots;
        public final int[]           rewardSlots;
        public final int             shopBalanceSlot;
        public final BtnCfg          shopBalanceItem;

        /**
         * Built once per reload from menus/main.yml. Each value falls back to a default only when
         * its whole section is missing.
         */
        MenuConfig(YamlConfiguration yaml) {
            // orange-slots
            Set<Integer> slots = new LinkedHashSet<>();
            // Only Integer elements are kept; a quoted "10" or any other type is silently skipped.
            for (Object o : yaml.getList("background.orange-slots", List.of()))
                if (o instanceof Integer i) slots.add(i);
            this.orangeSlots = Collections.unmodifiableSet(slots);

            ConfigurationSection nav = yaml.getConfigurationSection("navigation");
            backSlot     = nav != null ? nav.getInt("back-slot",      4)  : 4;
            prevPageSlot = nav != null ? nav.getInt("prev-page-slot", 38) : 38;
            nextPageSlot = nav != null ? nav.getInt("next-page-slot", 42) : 42;
            backName      = str(nav, "back-name",      "§7◀ Back");
            prevPageName  = str(nav, "prev-page-name", "§7◀ Previous");
            nextPageName  = str(nav, "next-page-name", "§7Next ▶");
            backLore      = lore(nav != null ? nav.getStringList("back-lore")      : List.of());
            prevPageLore  = lore(nav != null ? nav.getStringList("prev-page-lore") : List.of());
            nextPageLore  = lore(nav != null ? nav.getStringList("next-page-lore") : List.of());

            // buttons
            Map<String,BtnCfg> btns = new LinkedHashMap<>();
            ConfigurationSection bs = yaml.getConfigurationSection("buttons");
            // A key under "buttons" that is not a section becomes a STONE "?" button through
            // parseBtn(null).
            if (bs != null) for (String key : bs.getKeys(false))
                btns.put(key, parseBtn(bs.getConfigurationSection(key)));
            this.buttons = Collections.unmodifiableMap(btns);

            ConfigurationSection qm = yaml.getConfigurationSection("quest-menu");
            questDailySlot  = qm != null ? qm.getInt("daily-slot",  21) : 21;
            questWeeklySlot = qm != null ? qm.getInt("weekly-slot", 23) : 23;
            // The COMPASS and CLOCK defaults apply only when "quest-menu" is absent; if the
            // section exists but lacks the item, parseBtn returns STONE "?".
            dailyItem  = qm != null ? parseBtn(qm.getConfigurationSection("daily-item"))  : defBtn("COMPASS", "Daily Quests");
            weeklyItem = qm != null ? parseBtn(qm.getConfigurationSection("weekly-item")) : defBtn("CLOCK",   "Weekly Quests");

            ConfigurationSection lm = yaml.getConfigurationSection("level-menu");
            // When "level-menu" exists but has no "slots" list, getIntegerList gives an empty list
            // and levelSlots is an empty array. The 21 default slots are used only when the
            // section itself is missing.
            levelSlots  = ints(lm != null ? lm.getIntegerList("slots")
                    : List.of(10,11,12,13,14,15,16,19,20,21,22,23,24,25,28,29,30,31,32,33,34));
            rewardSlots = ints(lm != null ? lm.getIntegerList("reward-slots")
                    : List.of(20,22,24));

            ConfigurationSection sm = yaml.getConfigurationSection("shop-menu");
            shopBalanceSlot = sm != null ? sm.getInt("balance-slot", 13) : 13;
            shopBalanceItem = sm != null ? parseBtn(sm.getConfigurationSection("balance-item")) : defBtn("SUNFLOWER", "Balance");
        }

        // ── helpers ────────────────────────────────────────────────────────
        private static BtnCfg parseBtn(ConfigurationSection s) {
            // A missing section gives a STONE "?" button at slot 0. Inside a section, slot,
            // material and name each default on their own.
            if (s == null) return defBtn("STONE", "?");
            return new BtnCfg(
                    s.getInt("slot", 0),
                    s.getString("material", "STONE"),
                    colorize(s.getString("name", "?")),
                    lore(s.getStringList("lore"))
            );
        }
        /**
         * Default names are used as given, without colour conversion, and all default buttons sit
         * at slot 0.
         */
        private static BtnCfg defBtn(String mat, String name) { return new BtnCfg(0, mat, name, List.of()); }

        /**
         * Returns def when the section or the key is missing; a found value gets "&" converted to
         * "§".
         */
        private static String str(ConfigurationSection s, String key, String def) {
            if (s == null) return def;
            String v = s.getString(key);
            return v != null ? v.replace("&", "§") : def;
        }
        private static String colorize(String s)          { return s == null ? "" : s.replace("&", "§"); }
        private static List<String> lore(List<String> raw) {
            List<String> r = new ArrayList<>();
            for (String s : raw) r.add(colorize(s));
            return Collections.unmodifiableList(r);
        }
        /**
         * Unboxes each element into a plain array.
         */
        private static int[] ints(List<Integer> list) {
            int[] a = new int[list.size()];
            for (int i = 0; i < list.size(); i++) a[i] = list.get(i);
            return a;
        }
    }

    /**
     * materialName is kept as raw text and resolved on each call, so an unknown name only shows up
     * where material(def) is used.
     */
    public record BtnCfg(int slot, String materialName, String name, List<String> lore) {
        public Material material(Material def) {
            // Upper-cased with Locale.ROOT, so "compass" matches COMPASS; a name that does not
            // match returns def.
            Material m = Material.matchMaterial(materialName.toUpperCase(Locale.ROOT));
            return m != null ? m : def;
        }
    }
}
