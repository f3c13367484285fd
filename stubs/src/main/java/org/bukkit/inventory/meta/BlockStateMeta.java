// Stand-in for the Bukkit API (not the real one): the meta of an item holding a block state (a shield's banner).
package org.bukkit.inventory.meta;

import org.bukkit.block.BlockState;

public interface BlockStateMeta extends ItemMeta {
    BlockState getBlockState();
    void setBlockState(BlockState blockState);
}
