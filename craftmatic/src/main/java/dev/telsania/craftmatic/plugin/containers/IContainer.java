/*
 * Contract for a container block: locate it, read its live inventory, take a detached snapshot and
 * write a snapshot back.
 */
package dev.telsania.craftmatic.plugin.containers;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.inventory.Inventory;

public interface IContainer {

    Location getLocation();
    Block getBlock();
    BlockState getBlockState();
    Inventory getInventory();
    Inventory getSnapshotInventory();
    void applySnapshotInventory(Inventory replacementInventory);
    void updateBlockState();
}
