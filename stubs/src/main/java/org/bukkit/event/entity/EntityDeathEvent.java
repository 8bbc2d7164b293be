// Stand-in: Bukkit's EntityDeathEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityDeathEvent extends EntityEvent {
    /**
     * Takes no drops list or dropped experience, unlike Bukkit's.
     */
    public EntityDeathEvent(LivingEntity what) { super(what); }

    @Override public LivingEntity getEntity() { return (LivingEntity) entity; }
}
