// Stand-in: Bukkit's HumanEntity (an interface there).
package org.bukkit.entity;

public class HumanEntity extends LivingEntity {
    public HumanEntity(EntityType type) { super(type); }
}
