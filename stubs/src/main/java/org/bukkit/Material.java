// Stand-in: Bukkit's Material, only the names that lantaTo's code and files use.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, COBBLESTONE, DIRT, SAND, OAK_LOG, COAL_ORE, IRON_ORE, DIAMOND_ORE, WHEAT, TORCH,
    BREAD, APPLE, COOKED_BEEF, GOLDEN_APPLE, WOODEN_PICKAXE, IRON_PICKAXE, DIAMOND_PICKAXE, IRON_SWORD,
    DIAMOND_SWORD, BOW, ARROW, CRAFTING_TABLE, FURNACE, BOOK, COMPASS, CLOCK, SUNFLOWER, NETHER_STAR, CHEST,
    EXPERIENCE_BOTTLE, EMERALD, DIAMOND, IRON_INGOT, IRON_CHESTPLATE, DIAMOND_CHESTPLATE, BARRIER, BREWING_STAND,
    ORANGE_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE,
    CARVED_PUMPKIN, BUCKET, WATER_BUCKET, LAVA_BUCKET, MILK_BUCKET;

    /** Case and a minecraft: prefix are ignored; an unknown name gives null. */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("\\s+", "_");
        try { return valueOf(key); } catch (IllegalArgumentException e) { return null; }
    }
}
