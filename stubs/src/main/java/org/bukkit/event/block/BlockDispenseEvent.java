// Stand-in for the Bukkit API (not the real one): a dispenser or dropper about to fire an item.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class BlockDispenseEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Block block;
    private boolean cancelled;
    /**
     * Ignores item and velocity; Bukkit keeps both.
     */
    public BlockDispenseEvent(Block block, ItemStack dispensed, Vector velocity) { this.block = block; }
    public Block getBlock() { return block; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
    @Override public HandlerList getHandlers() { return handlers; }
}
