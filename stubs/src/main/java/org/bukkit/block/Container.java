// Stand-in for the Bukkit API (not the real one): the state of a block with an inventory.
package org.bukkit.block;

import org.bukkit.Nameable;
import org.bukkit.inventory.BlockInventoryHolder;
import org.bukkit.inventory.Inventory;

public interface Container extends BlockState, BlockInventoryHolder, Nameable {
    Inventory getSnapshotInventory();
}
