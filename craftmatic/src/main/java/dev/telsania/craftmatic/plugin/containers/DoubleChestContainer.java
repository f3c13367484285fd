/*
 * Adapts a double chest to the container interface by going from the cached block state to the
 * shared double-chest inventory. A snapshot is a detached 54-slot copy, and applying one writes
 * the live inventory and then force-updates both halves.
 */
package dev.telsania.craftmatic.plugin.containers;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.inventory.Inventory;

public class DoubleChestContainer extends BaseContainer {
    public DoubleChestContainer(Location at) {
        super(at);
    }



    @Override
    public Inventory getInventory() {
        return getDoubleChest().getInventory();
    }



    /**
     * Get a snapshot inventory of the container's contents
     */
    @Override
    public Inventory getSnapshotInventory() {
        Inventory inventory = getDoubleChest().getInventory();

        // a double chest holds 54 slots
        Inventory snapshot = Bukkit.createInventory(null, 54);
        // Only storage contents are copied into a holderless inventory, so edits to the snapshot
        // change nothing until they are applied.
        snapshot.setStorageContents(inventory.getStorageContents());
        return snapshot;
    }



    @Override
    public void applySnapshotInventory(Inventory replacementInventory) {
        DoubleChest doubleChest = getDoubleChest();
        Inventory inventory = doubleChest.getInventory();
        if (inventory == null) {
            return;
        }
        inventory.setStorageContents(replacementInventory.getStorageContents());
        updateBlockState();
    }


    @Override
    public void updateBlockState() {
        DoubleChest doubleChest = getDoubleChest();
        Chest leftChest = (Chest)doubleChest.getLeftSide();
        // Each half gets a fresh state from its own block, and update(true, false) forces the
        // write even if the block type changed, without applying physics.
        leftChest.getBlock().getState().update(true, false);

        Chest rightChest = (Chest)doubleChest.getRightSide();
        rightChest.getBlock().getState().update(true, false);
    }


    /*
     * Get a DoubleChest instance associated with this container
     */
    private DoubleChest getDoubleChest() {
        // Requires the block to be one half of a double chest: the cached state must be a Chest
        // whose inventory holder is a DoubleChest, or the casts throw.
        Chest chest = (Chest)getBlockState();
        Inventory inventory = chest.getInventory();
        return (DoubleChest)inventory.getHolder();
    }
}
