/*
 * Builds five 45-slot chest menus and routes clicks in them to LantaToService. Each open call
 * makes a fresh inventory through create, which tags it with a MenuHolder carrying the menu type
 * plus the page or level, then lays the orange frame and the back button. Layout is read from the
 * menu config on every call. onClick recognises these inventories only by that holder, cancels the
 * click, handles the back slot and then dispatches by type. The status, reward and shop clicks
 * call the service and then reopen their menu to show the new state.
 */
package ru.lantato;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.UnaryOperator;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The chest menus: main, quests, levels, the rewards of one level, and the shop. Each is built anew from
 * config().menuConfig() when it opens, and every click in them is cancelled.
 */
public final class MenuManager implements Listener {

    private enum MenuType { MAIN, QUESTS, LEVELS, REWARDS, SHOP }

    /** Marks a menu's inventory; page is the level menu's page, level the rewards menu's level. */
    private static final class MenuHolder implements InventoryHolder {
        final MenuType type;
        final int page;
        final int level;
        /**
         * Assigned by create right after createInventory, because the holder has to exist before
         * the inventory can be made.
         */
        Inventory inventory;

        MenuHolder(MenuType type, int page, int level) {
            this.type  = type;
            this.page  = page;
            this.level = level;
        }

        @Override public Inventory getInventory() { return inventory; }
    }

    /**
     * Five rows of nine, and the config's slot numbers are used as they are, so they need to fall
     * in 0..44.
     */
    private static final int SIZE = 45;

    private final LantaToService service;

    public MenuManager(LantaToService service) {
        this.service = service;
    }

    /**
     * Fetched on each use rather than kept in a field, so every menu follows whatever config the
     * service currently returns.
     */
    private ConfigManager cfg()            { return service.config(); }
    private ConfigManager.MenuConfig mc()  { return service.config().menuConfig(); }

    // ── Menus ──────────────────────────────────────────────────────────────

    public void openMain(Player p) {
        Inventory inv = create(MenuType.MAIN, 0, 0);
        for (Map.Entry<String, ConfigManager.BtnCfg> e : mc().buttons.entrySet()) {
            ConfigManager.BtnCfg b = e.getValue();
            // The button's key lets placeholders add %price% for status buttons, and the same fill
            // runs over the name and each lore line.
            UnaryOperator<String> fill = s -> placeholders(p, e.getKey(), s);
            inv.setItem(b.slot(), item(b.material(Material.STONE), fill.apply(b.name()), b.lore().stream().map(fill).toList()));
        }
        p.openInventory(inv);
    }

    public void openQuests(Player p) {
        Inventory inv = create(MenuType.QUESTS, 0, 0);
        // Each period's item gets its own reset time for %reset% and lists that period's active
        // quests.
        inv.setItem(mc().questDailySlot,  questItem(p, mc().dailyItem,  LantaToService.QuestPeriod.DAILY,  service.formatDailyResetTime()));
        inv.setItem(mc().questWeeklySlot, questItem(p, mc().weeklyItem, LantaToService.QuestPeriod.WEEKLY, service.formatWeeklyResetTime()));
        p.openInventory(inv);
    }

    public void openLevels(Player p, int page) {
        UUID id = p.getUniqueId();
        int[] slots = mc().levelSlots;
        int last = lastLevel(id);
        int current = service.getPlayerLevel(id);
        Inventory inv = create(MenuType.LEVELS, page, 0);
        // Shows at most slots.length levels per page and stops at last. With 7 slots, page 1 and
        // last 10, i runs 0..2 and levels 8..10 appear.
        for (int i = 0; i < slots.length && page * slots.length + i < last; i++) {
            int level = page * slots.length + i + 1;
            boolean passed = service.isLevelPassed(id, level);
            // Passed is tested before current, so a level shows yellow only while it is current
            // and not yet passed.
            String state = passed ? cfg().msg("menu-level-passed")
                    : level == current ? cfg().msg("menu-level-current", "progress", service.getLevelProgress(id, level),
                                                   "required", service.requiredExpForLevel(level))
                    : cfg().msg("menu-level-locked");
            Material mat = passed ? Material.LIME_STAINED_GLASS_PANE
                    : level == current ? Material.YELLOW_STAINED_GLASS_PANE : Material.GRAY_STAINED_GLASS_PANE;
            inv.setItem(slots[i], item(mat, cfg().msg("menu-level", "level", level), List.of(state)));
        }
        if (page > 0) inv.setItem(mc().prevPageSlot, item(Material.ARROW, mc().prevPageName, mc().prevPageLore));
        // A next arrow appears only when some level past this page is still within last. With 7
        // slots, page 0 and last 7, 7 < 7 is false and no arrow is drawn.
        if ((page + 1) * slots.length < last) inv.setItem(mc().nextPageSlot, item(Material.ARROW, mc().nextPageName, mc().nextPageLore));
        p.openInventory(inv);
    }

    public void openRewards(Player p, int level) {
        UUID id = p.getUniqueId();
        Inventory inv = create(MenuType.REWARDS, 0, level);
        List<String> keys = cfg().statusKeys();
        // Reward slots pair with status keys by index, capped by the shorter list. A status with
        // no reward at this level leaves its slot empty.
        for (int i = 0; i < keys.size() && i < mc().rewardSlots.length; i++) {
            LantaToService.LevelReward r = service.levelReward(level, keys.get(i));
            if (r == null) continue;
            // Claimed is checked first. Claimable needs both the level passed and the player's
            // status allowing this reward's key. Anything else shows locked.
            String state = service.hasClaimed(id, level, r.statusKey()) ? "menu-reward-claimed"
                    : service.isLevelPassed(id, level) && service.canStatusClaim(service.getStatus(id), r.statusKey())
                    ? "menu-reward-claimable" : "menu-reward-locked";
            inv.setItem(mc().rewardSlots[i], item(Material.CHEST, cfg().statusConfig(r.statusKey()).displayName(), List.of(
                    cfg().msg("menu-reward", "battle_balance", r.battleBalance(), "money", r.economyReward()), cfg().msg(state))));
        }
        p.openInventory(inv);
    }

    public void openShop(Player p) {
        Inventory inv = create(MenuType.SHOP, 0, 0);
        String balance = String.valueOf(service.getBattleBalance(p.getUniqueId()));
        ConfigManager.BtnCfg b = mc().shopBalanceItem;
        UnaryOperator<String> fill = s -> s.replace("%battle_balance%", balance);
        inv.setItem(mc().shopBalanceSlot, item(b.material(Material.SUNFLOWER), fill.apply(b.name()), b.lore().stream().map(fill).toList()));
        // Each shop item carries its own slot, and %price% is filled in its name and every lore
        // line.
        for (ConfigManager.ShopItemConfig s : cfg().shopItems()) {
            UnaryOperator<String> price = line -> line.replace("%price%", String.valueOf(s.price()));
            inv.setItem(s.slot(), item(s.material(), price.apply(s.name()), s.lore().stream().map(price).toList()));
        }
        p.openInventory(inv);
    }

    // ── Clicks ─────────────────────────────────────────────────────────────

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // Only inventories made by create carry a MenuHolder, so clicks in any other inventory are
        // left alone.
        if (!(e.getInventory().getHolder() instanceof MenuHolder h)) return;
        // Cancelled before any other check, so even a non-player click or an unhandled slot cannot
        // move items in or out of a menu.
        e.setCancelled(true);
        if (!(e.getWhoClicked() instanceof Player p)) return;
        // Raw slots number the menu 0..44 and the player's own inventory after it, so clicks in
        // the lower inventory never match a menu slot.
        int slot = e.getRawSlot();
        if (h.type != MenuType.MAIN && slot == mc().backSlot) {
            // Back from a rewards menu returns to the page holding that level. With 7 slots, level
            // 8 gives (8 - 1) / 7 = 1. Math.max keeps an empty slot list from dividing by zero.
            if (h.type == MenuType.REWARDS) openLevels(p, (h.level - 1) / Math.max(1, mc().levelSlots.length));
            else openMain(p);
            return;
        }
        switch (h.type) {
            case MAIN    -> clickMain(p, slot);
            case LEVELS  -> clickLevels(p, h.page, slot, e.isRightClick());
            case REWARDS -> clickReward(p, h.level, slot);
            case SHOP    -> clickShop(p, slot);
            // The quests menu has nothing clickable apart from the back slot handled above.
            case QUESTS  -> { }
        }
    }

    private void clickMain(Player p, int slot) {
        for (Map.Entry<String, ConfigManager.BtnCfg> e : mc().buttons.entrySet()) {
            // The first button whose slot matches handles the click, and the return below stops
            // the search.
            if (e.getValue().slot() != slot) continue;
            switch (e.getKey()) {
                case "quests" -> openQuests(p);
                case "levels" -> openLevels(p, 0);
                case "shop"   -> openShop(p);
                default -> {
                    // A status key buys that status; any other button only shows.
                    if (!cfg().statusKeys().contains(e.getKey())) return;
                    // The main menu is reopened so that the status and prices shown follow the
                    // purchase attempt.
                    service.setStatus(p, e.getKey());
                    openMain(p);
                }
            }
            return;
        }
    }

    private void clickLevels(Player p, int page, int slot, boolean right) {
        int[] slots = mc().levelSlots;
        int last = lastLevel(p.getUniqueId());
        // The arrows are tested under the same conditions that drew them, so a click on a hidden
        // arrow's slot is read as a level slot.
        if (slot == mc().prevPageSlot && page > 0) { openLevels(p, page - 1); return; }
        if (slot == mc().nextPageSlot && (page + 1) * slots.length < last) { openLevels(p, page + 1); return; }
        for (int i = 0; i < slots.length; i++) {
            int level = page * slots.length + i + 1;
            // level > last skips the slots left empty on the last page.
            if (slots[i] != slot || level > last) continue;
            // A right-click claims every reward the service allows for that level without
            // reopening any menu. A left-click opens the level's rewards menu.
            if (right) service.claimAllAvailable(p, level);
            else openRewards(p, level);
            return;
        }
    }

    private void clickReward(Player p, int level, int slot) {
        List<String> keys = cfg().statusKeys();
        for (int i = 0; i < keys.size() && i < mc().rewardSlots.length; i++) {
            // rewardExists skips the slots openRewards left empty, using the same key-by-index
            // pairing. Refusals are left to claimSingleReward.
            if (mc().rewardSlots[i] != slot || !service.rewardExists(level, keys.get(i))) continue;
            service.claimSingleReward(p, level, keys.get(i));
            openRewards(p, level);
            return;
        }
    }

    private void clickShop(Player p, int slot) {
        UUID id = p.getUniqueId();
        for (ConfigManager.ShopItemConfig s : cfg().shopItems()) {
            if (s.slot() != slot) continue;
            // The price is checked before any deduction. With a balance of 60 and a price of 50,
            // 10 remains, and a second click is refused with no command run.
            int balance = service.dataManager().getBattleBalance(id);
            if (balance < s.price()) {
                p.sendMessage(cfg().msg("shop-not-enough", "price", s.price()));
                return;
            }
            // The balance is reduced before the commands run. Each command runs as the console
            // with %player% replaced by the buyer's name.
            service.dataManager().setBattleBalance(id, balance - s.price());
            for (String cmd : s.commands())
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", p.getName()));
            p.sendMessage(cfg().msg("shop-purchased", "item", s.name()));
            openShop(p);
            return;
        }
    }

    // ── Helpers ────────────────────────────────────────────────────────────

    /** Titles come from the lang gui keys main, quests, levels, rewards and shop. */
    private Inventory create(MenuType type, int page, int level) {
        MenuHolder holder = new MenuHolder(type, page, level);
        // The title key is the lower-cased type name, for example REWARDS gives rewards.
        Inventory inv = Bukkit.createInventory(holder, SIZE, cfg().title(type.name().toLowerCase(Locale.ROOT)));
        holder.inventory = inv;
        // The frame is laid first, so any later setItem on the same slot replaces the pane.
        for (int slot : mc().orangeSlots) inv.setItem(slot, item(Material.ORANGE_STAINED_GLASS_PANE, " ", List.of()));
        if (type != MenuType.MAIN) inv.setItem(mc().backSlot, item(Material.BARRIER, mc().backName, mc().backLore));
        return inv;
    }

    /**
     * The highest level shown to a player is the status's availableLevels capped by the global
     * maxLevel, so 30 and 50 give 30.
     */
    private int lastLevel(UUID id) {
        return Math.min(cfg().statusConfig(service.getStatus(id)).availableLevels(), cfg().maxLevel());
    }

    private String placeholders(Player p, String key, String s) {
        UUID id = p.getUniqueId();
        // %balance% is formatted with two decimals under Locale.ROOT, so the separator is always a
        // dot, as in 1000.00.
        s = s.replace("%level%", String.valueOf(service.getPlayerLevel(id)))
             .replace("%exp%", String.valueOf(service.getBattlePassExp(id)))
             .replace("%status%", cfg().statusConfig(service.getStatus(id)).displayName())
             .replace("%battle_balance%", String.valueOf(service.getBattleBalance(id)))
             .replace("%balance%", String.format(Locale.ROOT, "%.2f", service.getEconomyBalance(p)))
             .replace("%currency%", service.economy().currencyName());
        // %price% is filled only on buttons whose key is a status key, using that status's price.
        return cfg().statusKeys().contains(key) ? s.replace("%price%", String.valueOf(cfg().statusConfig(key).price())) : s;
    }

    private ItemStack questItem(Player p, ConfigManager.BtnCfg b, LantaToService.QuestPeriod period, String reset) {
        UUID id = p.getUniqueId();
        List<String> lore = new ArrayList<>();
        for (String line : b.lore()) lore.add(line.replace("%reset%", reset));
        for (LantaToService.QuestDefinition q : service.activeQuests(id, period))
            lore.add(cfg().msg("menu-quest", "quest", q.actionText(), "progress", service.getQuestProgress(id, q), "target", q.target())
                    + (service.isCompleted(id, q) ? cfg().msg("menu-quest-done") : ""));
        return item(b.material(Material.BOOK), b.name(), lore);
    }

    private static ItemStack item(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }
}
