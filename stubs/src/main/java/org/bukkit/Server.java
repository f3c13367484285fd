// Stand-in for the Bukkit API (not the real one): the server a plug-in runs in.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getName();
    String getVersion();
    String getBukkitVersion();
    boolean getOnlineMode();
    Collection<? extends Player> getOnlinePlayers();
    BukkitScheduler getScheduler();
    PluginManager getPluginManager();
    List<World> getWorlds();
    Inventory createInventory(InventoryHolder owner, int size);
    Iterator<Recipe> recipeIterator();
}
