package dev.telsania.craftmatic.plugin.containers;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Keeps a fixed location and resolves its block and block state on first use. Subclasses supply
 * the inventory access.
 */
public abstract class BaseContainer implements IContainer {
    public BaseContainer(Location at) {
        this.at = at;
    }



    /* (non-Javadoc)
     * @see dev.telsania.craftmatic.plugin.containers.IContainer#getBlock()
     */
    @Override
    public Block getBlock() {
        // The flag, not a null check, records that the lookup ran, so a null block is cached too
        // and never fetched again.
        if (isBlockUnset) {
            this.block = fetchBlock(getLocation());
            isBlockUnset = false;
        }
        return block;
    }



    /* (non-Javadoc)
     * @see dev.telsania.craftmatic.plugin.containers.IContainer#getBlockState()
     */
    @Override
    public BlockState getBlockState() {
        // A null state is cached after the first call, just like a real one. It is null when there
        // is no block, the block is passable, or the state holds no inventory.
        if (isBlockStateUnset) {
            this.blockState = fetchBlockState(getBlock());
            isBlockStateUnset = false;
        }
        return blockState;
    }



    /* (non-Javadoc)
     * @see dev.telsania.craftmatic.plugin.containers.IContainer#getLocation()
     */
    @Override
    public Location getLocation() {
        return at;
    }



    /**
     * Get Container Inventory
     * @return inventory or null if not available
     */
    /* (non-Javadoc)
     * @see dev.telsania.craftmatic.plugin.containers.IContainer#getInventory()
     */
    @Override
    public abstract Inventory getInventory();



    /**
     * Get a snapshot inventory of the container
     * @return snapshot counterpart to player inventory
     */
    /* (non-Javadoc)
     * @see dev.telsania.craftmatic.plugin.containers.IContainer#getSnapshotInventory()
     */
    @Override
    public abstract Inventory getSnapshotInventory();



    /**
     * Apply the snapshot inventory to the container
     * @param replacementInventory snapshot counterpart to player inventory
     */
    /* (non-Javadoc)
     * @see dev.telsania.craftmatic.plugin.containers.IContainer#applySnapshotInventory(org.bukkit.inventory.Inventory)
     */
    @Override
    public abstract void applySnapshotInventory(Inventory replacementInventory);



    /**
     * Update the container to reflect the inventory changes
     */
    /* (non-Javadoc)
     * @see dev.telsania.craftmatic.plugin.containers.IContainer#updateBlockState()
     */
    @Override
    public abstract void updateBlockState();



    /**
     * Fetches a block from the location
     * @param at location of the block
     * @return the block, or null if no location is given
     */
    protected Block fetchBlock(Location at) {
        if (at == null) {
            return null;
        }
        return at.getBlock();
    }



    /**
     * Fetches an inventory-containing block
     * @param block
     * @return the container if "block" contains, null otherwise
     */
    protected BlockState fetchBlockState(Block block) {
        // Passable blocks give null before getState() is ever called.
        if (block == null || block.isPassable()) {
            return null;
        }
        BlockState blockState = block.getState();
        // Only states that hold an inventory are kept, because subclasses cast this result to
        // Chest or Container.
        if (!(blockState instanceof InventoryHolder)) {
            return null;
        }
        return blockState;
    }



    private final Location at;

    // block and block state are fetched once, on first use
    private boolean isBlockUnset = true;
    private Block block = null;
    private boolean isBlockStateUnset = true;
    private BlockState blockState = null;
}
