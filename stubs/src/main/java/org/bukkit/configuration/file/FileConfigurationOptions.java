// Stand-in for the Bukkit API (not the real one): how a file configuration is saved.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    boolean copyDefaults;
    String header;

    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public FileConfigurationOptions header(String value) {
        header = value;
        return this;
    }
}
