package dev.telsania.craftmatic.plugin.containers;

import org.bukkit.Location;
import org.bukkit.block.Container;
import org.bukkit.inventory.Inventory;

/**
 * For a single container block. The block state is cast to Container, so it must be one.
 */
public class RegularContainer extends BaseContainer {
    public RegularContainer(Location at) {
        super(at);
    }





    /**
     * Get Container Inventory
     * @return inventory or null if not available
     */
    @Override
    public Inventory getInventory() {
        Container container = getContainer();
        if (container == null) {
            return null;
        }
        return container.getInventory();
    }



    /**
     * Get a snapshot inventory of the container
     * @return snapshot counterpart to player inventory
     */
    @Override
    public Inventory getSnapshotInventory() {
        // Returns the container's own snapshot. Changes to it reach the block only through
        // applySnapshotInventory.
        return getContainer().getSnapshotInventory();
    }



    /**
     * Apply the snapshot inventory to the container
     *
     * @param replacementInventory snapshot counterpart to player inventory
     */
    @Override
    public void applySnapshotInventory(Inventory replacementInventory) {
        Inventory inventory = getInventory();
        if (inventory == null) {
            return;
        }
        // Storage contents go into the state's snapshot, which the forced update then writes to the
        // block; a live write would be overwritten by the older snapshot.
        getSnapshotInventory().setStorageContents(replacementInventory.getStorageContents());
        updateBlockState();
    }


    @Override
    public void updateBlockState() {
        // update(true, false) forces the state onto the block and skips physics.
        getBlockState().update(true, false);
    }



    private Container getContainer() {
        return (Container)getBlockState();
    }
}
