// Stand-in for the Bukkit API (not the real one): a copy of a block's state, written back by update.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public interface BlockState {
    Block getBlock();
    Material getType();
    Location getLocation();
    MaterialData getData();
    void setData(MaterialData data);
    boolean update();
    boolean update(boolean force, boolean applyPhysics);
    boolean isPlaced();
}
