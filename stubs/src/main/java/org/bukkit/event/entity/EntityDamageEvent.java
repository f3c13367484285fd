// Stand-in for the Bukkit API (not the real one): an entity taking damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.*;

public class EntityDamageEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Entity entity;
    private boolean cancelled;
    /**
     * Cause and damage are ignored here, unlike Bukkit, which keeps both.
     */
    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) { this.entity = damagee; }
    public Entity getEntity() { return entity; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
    @Override public HandlerList getHandlers() { return handlers; }
    public enum DamageCause { ENTITY_ATTACK }
}
