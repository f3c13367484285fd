// Stand-in for the Bukkit API (not the real one): a human with an inventory and an open window.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.*;

public interface HumanEntity extends Entity, InventoryHolder {
    String getName();

    @Override
    PlayerInventory getInventory();
    InventoryView openWorkbench(Location location, boolean force);
    InventoryView getOpenInventory();
    void closeInventory();
}
