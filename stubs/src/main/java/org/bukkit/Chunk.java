// Stand-in for the Bukkit API (not the real one): a 16x16 column of a world.
package org.bukkit;

import org.bukkit.entity.Entity;

public interface Chunk {
    int getX();
    int getZ();
    World getWorld();
    boolean isLoaded();
    Entity[] getEntities();
    boolean isForceLoaded();
    void setForceLoaded(boolean forced);
}
