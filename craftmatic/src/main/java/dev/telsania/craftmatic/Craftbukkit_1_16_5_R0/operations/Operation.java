/*
 * Defines the operation queued after a chunk load. When executed, it fires an ItemFrameLoadedEvent
 * through the plugin manager for each item frame in the chunk, so other listeners learn of frames
 * that were present when it loaded. It receives the services and chunk at construction and does
 * its work only in execute.
 */
package dev.telsania.craftmatic.Craftbukkit_1_16_5_R0.operations;

import dev.telsania.craftmatic.portable.IOperation;
import dev.telsania.craftmatic.portable.IOperationMgr;
import dev.telsania.craftmatic.portable.IPluginServices;
import dev.telsania.craftmatic.portable.events.ItemFrameLoadedEvent;

import org.bukkit.Chunk;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;

public final class Operation {
    public final static class AddChunk implements IOperation {
        private final IPluginServices services;
        private final Chunk           chunk;

        public AddChunk(IPluginServices services, Chunk chunk) {
            this.services = services;
            this.chunk    = chunk;
        }

        @Override
        public void execute(IOperationMgr operationMgr) {
            // Execution happens some time after the load, so the chunk may have unloaded in
            // between; then nothing is fired and only a debug message is logged.
            if (!this.chunk.isLoaded()) {
                this.services.debug(() -> String.format("AddChunk::execute(%s(%d,%d)): not loaded", this.chunk.getWorld().getName(), chunk.getX(), chunk.getZ()));
                return;
            }
            this.services.trace(() -> String.format("AddChunk::execute(%s(%d,%d))", this.chunk.getWorld().getName(), chunk.getX(), chunk.getZ()));

            Entity[] entities = this.chunk.getEntities();
            for (Entity entity : entities) {
                // Entities other than item frames are ignored, and a chunk with no frames fires no
                // events.
                if (entity instanceof ItemFrame itemFrame) {
                    ItemFrameLoadedEvent event = new ItemFrameLoadedEvent(itemFrame);
                    this.services.getPluginManager().callEvent(event);
                }
            }
        }
    }
}
