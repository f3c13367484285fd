/*
 * Handles chunk loads on this server version by scheduling a delayed task that queues an AddChunk
 * operation for the loaded chunk. Newly generated chunks are skipped. The delay is read from the
 * parent's getChunkLoadSearchDelay each time an event arrives, so a change made through
 * setChunkLoadSearchDelay affects only later loads.
 */
package dev.telsania.craftmatic.Craftbukkit_1_16_5_R0;

import dev.telsania.craftmatic.Craftbukkit_1_16_5_R0.operations.Operation;
import dev.telsania.craftmatic.portable.IOperation;
import dev.telsania.craftmatic.portable.IPluginServices;

import java.util.function.Supplier;

import org.bukkit.Chunk;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.scheduler.BukkitRunnable;

final class Listener implements org.bukkit.event.Listener {
    private final Portable_1_16_5 parent;
    private final IPluginServices services;

    public Listener(Portable_1_16_5 parent, IPluginServices services) {
        this.parent = parent;
        this.services = services;
    }

    /**
     * MONITOR priority with ignoreCancelled means this runs after other handlers, and only for
     * events that were not cancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onChunkLoad(ChunkLoadEvent e) {
        if (e.isNewChunk()) return;

        final Chunk chunk = e.getChunk();
        trace(() -> String.format("onChunkLoad(%s(%d,%d))", chunk.getWorld().getName(), chunk.getX(), chunk.getZ()));
        // The task only queues the operation. AddChunk checks whether the chunk is still loaded
        // when it executes, because the chunk may have unloaded during the delay.
        final BukkitRunnable chunkLoadTask = new BukkitRunnable() {
            @Override
            public void run() {
                final IOperation op = new Operation.AddChunk(services, chunk);
                services.queueOp(op);
            }
        };
        // The delay is in server ticks and defaults to 100 in the parent.
        chunkLoadTask.runTaskLater(services.getPlugin(), parent.getChunkLoadSearchDelay());
    }

    /*====================================================================*
     * Implementation functions.
     *====================================================================*/

    private void trace(Supplier<String> message) {
        services.trace(message);
    }
}
