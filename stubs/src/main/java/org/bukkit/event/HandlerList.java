// Stand-in for the Bukkit API (not the real one): an event's handlers; the registrations live in the server's plugin manager.
package org.bukkit.event;

import org.bukkit.Bukkit;
import standin.StandinPluginManager;

public class HandlerList {
    public static void unregisterAll(Listener listener) { ((StandinPluginManager) Bukkit.getPluginManager()).unregister(listener); }
}
