// Stand-in: Bukkit's EntityShootBowEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

/**
 * Cannot be cancelled here, unlike Bukkit's.
 */
public class EntityShootBowEvent extends EntityEvent {
    public EntityShootBowEvent(LivingEntity what) { super(what); }

    @Override public LivingEntity getEntity() { return (LivingEntity) entity; }
}
