// Stand-in for the Bukkit API (not the real one): a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;

public interface Plugin {
    String getName();
    PluginDescriptionFile getDescription();
    Logger getLogger();
    File getDataFolder();
    Server getServer();
    boolean isEnabled();
}
