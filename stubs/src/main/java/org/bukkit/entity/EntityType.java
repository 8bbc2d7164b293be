// Stand-in: Bukkit's EntityType, only the names that lantaTo's code and files use.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, CREEPER, SPIDER, COW, PIG, SHEEP, CHICKEN, WOLF, CAT, HORSE, VILLAGER
}
