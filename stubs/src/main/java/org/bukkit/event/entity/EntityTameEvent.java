// Stand-in: Bukkit's EntityTameEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.LivingEntity;

/**
 * Cannot be cancelled here, unlike Bukkit's.
 */
public class EntityTameEvent extends EntityEvent {
    private final AnimalTamer owner;

    public EntityTameEvent(LivingEntity entity, AnimalTamer owner) {
        super(entity);
        this.owner = owner;
    }

    @Override public LivingEntity getEntity() { return (LivingEntity) entity; }
    public AnimalTamer getOwner() { return owner; }
}
