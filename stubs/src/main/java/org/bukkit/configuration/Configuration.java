// Stand-in for the Bukkit API (not the real one): a configuration with defaults.
package org.bukkit.configuration;

public interface Configuration {
    Object get(String path);
    void set(String path, Object value);
    void addDefault(String path, Object value);
    void setDefaults(Configuration defaults);
    Configuration getDefaults();
}
