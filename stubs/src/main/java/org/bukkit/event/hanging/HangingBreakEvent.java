// Stand-in for the Bukkit API (not the real one): a hanging entity about to break.
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.event.*;

public class HangingBreakEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Hanging hanging;
    private boolean cancelled;
    /**
     * Ignores the cause; Bukkit keeps it.
     */
    public HangingBreakEvent(Hanging hanging, RemoveCause cause) { this.hanging = hanging; }
    public Hanging getEntity() { return hanging; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
    @Override public HandlerList getHandlers() { return handlers; }
    public enum RemoveCause { ENTITY }
}
