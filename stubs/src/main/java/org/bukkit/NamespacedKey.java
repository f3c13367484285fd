// Stand-in for the Bukkit API (not the real one): a namespace:key pair.
package org.bukkit;

import java.util.Locale;
import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    // As documented: keys may only hold lower-case letters, digits, periods, underscores, hyphens and slashes.
    public NamespacedKey(String namespace, String key) {
        if (!namespace.matches("[a-z0-9._-]+") || !key.matches("[a-z0-9/._-]+")) throw new IllegalArgumentException("Invalid key: " + namespace + ":" + key);
        this.namespace = namespace;
        this.key = key;
    }

    public NamespacedKey(Plugin plugin, String key) { this(plugin.getName().toLowerCase(Locale.ROOT), key); }
    public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft", key); }

    /**
     * Invalid input throws IllegalArgumentException here, where Bukkit's fromString returns null,
     * so "a:b:c" throws instead of giving null.
     */
    public static NamespacedKey fromString(String string) {
        int colon = string.indexOf(':');
        return colon < 0 ? minecraft(string) : new NamespacedKey(colon == 0 ? "minecraft" : string.substring(0, colon), string.substring(colon + 1));
    }

    public String getNamespace() { return namespace; }
    public String getKey() { return key; }
    public boolean equals(Object o) { return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key); }
    public int hashCode() { return namespace.hashCode() * 31 + key.hashCode(); }
    public String toString() { return namespace + ":" + key; }
}
