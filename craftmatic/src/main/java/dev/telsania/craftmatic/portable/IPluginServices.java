/*
 * Services that portable code gets from the hosting plugin: access to the Bukkit plugin and
 * server, queuing of deferred operations, and supplier-based logging by level.
 */
package dev.telsania.craftmatic.portable;

import java.util.function.Supplier;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public interface IPluginServices {
    public JavaPlugin getPlugin();
    public Server getServer();
    /**
     * Derived from getServer, so an implementation only has to supply the server.
     */
    default public PluginManager getPluginManager() {
        return getServer().getPluginManager();
    }
    public void queueOp(IOperation op);
    public void setLevel(Level level);
    public void config(Supplier<String> messageSupplier);
    public void debug(Supplier<String> messageSupplier);
    public void error(Supplier<String> messageSupplier);
    public void info(Supplier<String> messageSupplier);
    public void trace(Supplier<String> messageSupplier);
    public void warn(Supplier<String> messageSupplier);
}
