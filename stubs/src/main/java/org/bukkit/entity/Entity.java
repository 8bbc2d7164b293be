// Stand-in: Bukkit's Entity (an interface there).
package org.bukkit.entity;

public class Entity {
    private final EntityType type;

    public Entity(EntityType type) { this.type = type; }

    public EntityType getType() { return type; }
}
