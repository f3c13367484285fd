// Stand-in for the Bukkit API (not the real one): an item frame.
package org.bukkit.entity;

import org.bukkit.Rotation;
import org.bukkit.inventory.ItemStack;

public interface ItemFrame extends Hanging {
    ItemStack getItem();
    void setItem(ItemStack item);
    Rotation getRotation();
    void setRotation(Rotation rotation);
    boolean isVisible();
    void setVisible(boolean visible);
}
