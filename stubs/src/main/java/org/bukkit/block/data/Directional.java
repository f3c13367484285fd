// Stand-in for the Bukkit API (not the real one): block data with a facing.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface Directional extends BlockData {
    BlockFace getFacing();
}
