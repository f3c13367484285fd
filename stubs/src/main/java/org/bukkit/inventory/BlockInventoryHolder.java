// Stand-in for the Bukkit API (not the real one): an inventory owner that is a block.
package org.bukkit.inventory;

import org.bukkit.block.Block;

public interface BlockInventoryHolder extends InventoryHolder {
    Block getBlock();
}
