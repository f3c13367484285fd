/*
 * Reacts to entity loading on this server version by firing an ItemFrameLoadedEvent for each item
 * frame among the loaded entities. The events are fired directly inside the handler. Unlike the
 * 1.16.5 path there is no delay, no queued operation and no new-chunk check.
 */
package dev.telsania.craftmatic.Craftbukkit_1_18_1_R0;

import dev.telsania.craftmatic.portable.IPluginServices;
import dev.telsania.craftmatic.portable.events.ItemFrameLoadedEvent;

import java.util.function.Supplier;

import org.bukkit.Chunk;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.world.EntitiesLoadEvent;

final class Listener implements org.bukkit.event.Listener {
    private final IPluginServices services;

    public Listener(IPluginServices services) {
        this.services = services;
    }

    /**
     * Runs at MONITOR priority, after other handlers, and is skipped for cancelled events.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntitiesLoadEvent(EntitiesLoadEvent e) {
        final Chunk chunk = e.getChunk();
        trace(() -> String.format("onEntitiesLoadEvent(%s(%d,%d))", chunk.getWorld().getName(), chunk.getX(), chunk.getZ()));
        // Only the entities this event reports are scanned, not every entity already in the chunk.
        for (Entity entity : e.getEntities()) {
            if (entity instanceof ItemFrame itemFrame) {
                ItemFrameLoadedEvent event = new ItemFrameLoadedEvent(itemFrame);
                this.services.getPluginManager().callEvent(event);
            }
        }
    }

    /*====================================================================*
     * Implementation functions.
     *====================================================================*/

    private void trace(Supplier<String> message) {
        this.services.trace(message);
    }
}
