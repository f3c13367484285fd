// Stand-in for the Bukkit API (not the real one): something with a custom name.
package org.bukkit;

public interface Nameable {
    String getCustomName();
    void setCustomName(String name);
}
