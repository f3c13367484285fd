// Stand-in for the Bukkit API (not the real one): how a YAML configuration is saved.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions extends FileConfigurationOptions {
    public YamlConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }

    public YamlConfigurationOptions header(String value) {
        super.header(value);
        return this;
    }
}
