// Stand-in for the Bukkit API (not the real one): a world of blocks, chunks and entities.
package org.bukkit;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();
    Block getBlockAt(int x, int y, int z);
    boolean isChunkLoaded(int x, int z);
    Chunk[] getLoadedChunks();
    boolean loadChunk(int x, int z, boolean generate);
    boolean unloadChunk(int x, int z);
    List<Entity> getEntities();
    Item dropItem(Location location, ItemStack item);
    void spawnParticle(Particle particle, Location location, int count);
}
