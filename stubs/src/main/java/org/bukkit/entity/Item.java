// Stand-in for the Bukkit API (not the real one): a dropped item stack.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public interface Item extends Entity {
    ItemStack getItemStack();
    Vector getVelocity();
    void setVelocity(Vector velocity);
}
