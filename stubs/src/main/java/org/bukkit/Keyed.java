// Stand-in for the Bukkit API (not the real one): something with a namespaced key.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
