// Stand-in: Bukkit's EntityBreedEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

/**
 * Cannot be cancelled here, unlike Bukkit's.
 */
public class EntityBreedEvent extends EntityEvent {
    private final LivingEntity breeder;

    public EntityBreedEvent(LivingEntity child, LivingEntity breeder) {
        super(child);
        this.breeder = breeder;
    }

    @Override public LivingEntity getEntity() { return (LivingEntity) entity; }
    public LivingEntity getBreeder() { return breeder; }
}
