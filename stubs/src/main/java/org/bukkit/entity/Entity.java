// Stand-in for the Bukkit API (not the real one): something that lives in a world.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.persistence.PersistentDataHolder;

public interface Entity extends Nameable, PersistentDataHolder {
    EntityType getType();
    Location getLocation();
    World getWorld();
    UUID getUniqueId();
    void remove();
    boolean isValid();
    boolean isCustomNameVisible();
    void setCustomNameVisible(boolean flag);
}
