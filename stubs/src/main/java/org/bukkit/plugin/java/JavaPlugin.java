// Stand-in for the Bukkit API (not the real one): the base class of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import standin.StandinServer;

public abstract class JavaPlugin implements Plugin {
    private final StandinServer server;
    private final PluginDescriptionFile description;
    private final File dataFolder, configFile;
    private final ClassLoader classLoader;
    private final Logger logger;
    private FileConfiguration config;
    private boolean naggable = true;

    // The server hands the plug-in its setup through StandinServer.PENDING while it constructs the main class.
    public JavaPlugin() {
        StandinServer.Init init = StandinServer.PENDING.get();
        server = init.server();
        description = init.description();
        dataFolder = init.dataFolder();
        classLoader = init.classLoader();
        logger = init.logger();
        configFile = new File(dataFolder, "config.yml");
    }

    public void onLoad() {}
    public void onEnable() {}
    public void onDisable() {}
    @Override public final String getName() { return description.getName(); }
    @Override public final PluginDescriptionFile getDescription() { return description; }
    @Override public final Logger getLogger() { return logger; }
    @Override public final File getDataFolder() { return dataFolder; }
    @Override public final Server getServer() { return server; }
    @Override public final boolean isEnabled() { return server.isEnabled(this); }
    public final void setNaggable(boolean canNag) { naggable = canNag; }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile);
        try (InputStream defaults = getResource("config.yml")) {
            if (defaults != null) {
                config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        // With no bundled config.yml, Files.copy throws NullPointerException here; Bukkit's
        // saveDefaultConfig goes through saveResource, which throws IllegalArgumentException.
        try (InputStream in = getResource("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, configFile.toPath());
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public InputStream getResource(String filename) { return classLoader.getResourceAsStream(filename); }

    public PluginCommand getCommand(String name) {
        // Only the bare name is looked up here; Bukkit also retries with the plug-in's lowercased
        // name and a colon as prefix.
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }
}
