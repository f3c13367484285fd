// Stand-in for the Bukkit API (not the real one): slots of items; empty slots are null.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;
    ItemStack[] getContents();
    void setContents(ItemStack[] items) throws IllegalArgumentException;
    ItemStack[] getStorageContents();
    void setStorageContents(ItemStack[] items) throws IllegalArgumentException;
    InventoryHolder getHolder();
    InventoryType getType();
    Location getLocation();
}
