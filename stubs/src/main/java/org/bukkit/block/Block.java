// Stand-in for the Bukkit API (not the real one): one block position of a world.
package org.bukkit.block;

import org.bukkit.*;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();
    void setType(Material type);
    Block getRelative(BlockFace face);
    int getX();
    int getY();
    int getZ();
    World getWorld();
    Chunk getChunk();
    Location getLocation();
    BlockData getBlockData();
    BlockState getState();
    boolean isPassable();
    boolean isBlockPowered();
    boolean isBlockIndirectlyPowered();
}
