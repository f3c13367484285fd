// Stand-in for the Bukkit API (not the real one): something carrying plug-in data.
package org.bukkit.persistence;

public interface PersistentDataHolder {
    PersistentDataContainer getPersistentDataContainer();
}
