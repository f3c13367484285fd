// Stand-in for the Bukkit API (not the real one): two chests side by side sharing one inventory.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class DoubleChest implements InventoryHolder {
    private final Chest left, right;

    public DoubleChest(Chest left, Chest right) {
        this.left = left;
        this.right = right;
    }

    /**
     * Left chest only; Bukkit's inventory spans both chests.
     */
    @Override public Inventory getInventory() { return left.getInventory(); }
    public InventoryHolder getLeftSide() { return left; }
    public InventoryHolder getRightSide() { return right; }

    public Location getLocation() {
        Location a = left.getLocation(), b = right.getLocation();
        return new Location(a.getWorld(), (a.getX() + b.getX()) / 2 + 0.5, a.getY() + 0.5, (a.getZ() + b.getZ()) / 2 + 0.5);
    }
}
