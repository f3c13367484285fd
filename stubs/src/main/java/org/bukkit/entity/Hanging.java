// Stand-in for the Bukkit API (not the real one): an entity hanging on a block side.
package org.bukkit.entity;

import org.bukkit.block.BlockFace;

public interface Hanging extends Entity {
    BlockFace getAttachedFace();
}
