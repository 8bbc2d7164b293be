/*
 * Passes Bukkit events to LantaToService. Join and quit load and unload a player's progress. Each
 * counted game action passes the acting player and, for some actions, the material or entity type
 * involved. Events without a player actor are filtered out first: kills with no killer, shots,
 * tames and breeds by non-players, and brews that only credit players viewing the stand. The
 * listener holds nothing but the service, and whether an action advances a quest is decided there.
 */
package ru.lantato;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerStatisticIncrementEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Feeds joins, quits and the game actions that quests count into LantaToService.
 */
public final class QuestListener implements Listener {

    private final LantaToService service;

    public QuestListener(LantaToService service) {
        this.service = service;
    }

    /**
     * Progress is loaded on join so later actions have a player entry to count against, and it is
     * unloaded on quit.
     */
    @EventHandler public void onJoin(PlayerJoinEvent e) { service.loadPlayerProgress(e.getPlayer().getUniqueId()); }
    @EventHandler public void onQuit(PlayerQuitEvent e) { service.unloadPlayer(e.getPlayer().getUniqueId()); }

    @EventHandler public void onBlockBreak(BlockBreakEvent e)       { service.handleBlockBreak(e.getPlayer(), e.getBlock().getType()); }
    @EventHandler public void onBlockPlace(BlockPlaceEvent e)       { service.handleBlockPlace(e.getPlayer(), e.getBlockPlaced().getType()); }
    @EventHandler public void onConsume(PlayerItemConsumeEvent e)   { service.handleItemConsume(e.getPlayer(), e.getItem().getType()); }
    @EventHandler public void onItemBreak(PlayerItemBreakEvent e)   { service.handleItemBreak(e.getPlayer(), e.getBrokenItem().getType()); }
    /**
     * getItem is the item being enchanted, so its material is what the quest sees.
     */
    @EventHandler public void onEnchant(EnchantItemEvent e)         { service.handleEnchant(e.getEnchanter(), e.getItem().getType()); }
    @EventHandler public void onEggThrow(PlayerEggThrowEvent e)     { service.handleEggThrow(e.getPlayer()); }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent e) {
        // getKiller is null unless a player is credited with the kill, so mob-on-mob or
        // environmental deaths count nothing.
        Player killer = e.getEntity().getKiller();
        if (killer != null) service.handleEntityKill(killer, e.getEntity().getType());
    }

    @EventHandler
    public void onFish(PlayerFishEvent e) {
        // Only a landed catch counts, not casting or reeling in empty.
        if (e.getState() == PlayerFishEvent.State.CAUGHT_FISH) service.handleFishCatch(e.getPlayer());
    }

    @EventHandler
    public void onCraft(CraftItemEvent e) {
        // The item in the crafting result slot gives the crafted material, and a null result is
        // skipped.
        ItemStack result = e.getCurrentItem();
        if (e.getWhoClicked() instanceof Player p && result != null) service.handleItemCraft(p, result.getType());
    }

    @EventHandler
    public void onShootBow(EntityShootBowEvent e) {
        if (e.getEntity() instanceof Player p) service.handleArrowShot(p);
    }

    @EventHandler
    public void onStatistic(PlayerStatisticIncrementEvent e) {
        // Every statistic change fires this event, and only jumps are passed on.
        if (e.getStatistic() == Statistic.JUMP) service.handleJump(e.getPlayer());
    }

    @EventHandler
    public void onBrew(BrewEvent e) {
        // Every player with the stand open is credited, so two viewers both count and a stand
        // nobody is watching credits no one.
        for (HumanEntity viewer : e.getContents().getViewers())
            if (viewer instanceof Player p) service.handleBrewingFinish(p);
    }

    @EventHandler
    public void onTame(EntityTameEvent e) {
        if (e.getOwner() instanceof Player p) service.handleAnimalTame(p, e.getEntity().getType());
    }

    @EventHandler
    public void onBreed(EntityBreedEvent e) {
        if (e.getBreeder() instanceof Player p) service.handleBreedAnimal(p, e.getEntity().getType());
    }

    @EventHandler
    public void onGlide(EntityToggleGlideEvent e) {
        // Only the start of a glide counts, not the toggle that ends it.
        if (e.isGliding() && e.getEntity() instanceof Player p) service.handleElytraStart(p);
    }

    @EventHandler
    public void onBucketFill(PlayerBucketFillEvent e) {
        ItemStack result = e.getItemStack();
        // A milk bucket counts as milking only. Any other fill, such as water or lava, counts as
        // filling a bucket, so a single fill never counts as both.
        if (result != null && result.getType() == Material.MILK_BUCKET) service.handleMilkCow(e.getPlayer());
        else service.handleFillBucket(e.getPlayer());
    }

    /** A villager trade is taking the result of a merchant; a pumpkin is put on from the cursor into an armor slot. */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player p)) return;
        ItemStack current = e.getCurrentItem(), cursor = e.getCursor();
        // A non-air item taken from a merchant's result slot is one completed trade.
        if (e.getInventory().getType() == InventoryType.MERCHANT && e.getSlotType() == InventoryType.SlotType.RESULT
                && current != null && current.getType() != Material.AIR) {
            service.handleVillagerTrade(p);
        } else if (e.getSlotType() == InventoryType.SlotType.ARMOR && cursor != null && cursor.getType() == Material.CARVED_PUMPKIN) {
            service.handleWearPumpkin(p);
        }
    }
}
