// Stand-in for the Bukkit API (not the real one): a player right-clicking an entity.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.*;

public class PlayerInteractEntityEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final Entity clicked;
    private boolean cancelled;

    /**
     * No hand is kept here, unlike Bukkit, where this constructor records the main hand.
     */
    public PlayerInteractEntityEvent(Player who, Entity clickedEntity) {
        this.player = who;
        this.clicked = clickedEntity;
    }

    public Player getPlayer() { return player; }
    public Entity getRightClicked() { return clicked; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
    @Override public HandlerList getHandlers() { return handlers; }
}
