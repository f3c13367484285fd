/*
 * Registers the chunk-load listener with the plugin on enable and removes it on disable. It also
 * holds the tick delay the listener waits before queuing a chunk scan. onEnable must run before
 * onDisable or info, because pluginServices is set only there.
 */
package dev.telsania.craftmatic.Craftbukkit_1_16_5_R0;

import dev.telsania.craftmatic.portable.IPluginServices;
import dev.telsania.craftmatic.portable.IPortable;

import java.util.function.Supplier;

import org.bukkit.event.HandlerList;

public class Portable_1_16_5 implements IPortable {
    private IPluginServices    pluginServices;
    private Listener           listener;
    /**
     * Delay in server ticks, 100 by default. The listener reads it on every chunk load, so a new
     * value applies to the next load.
     */
    private long               chunkLoadSearchDelay = 100;

    @Override
    public void onEnable(IPluginServices pluginServices) {
        this.pluginServices = pluginServices;
        this.listener       = new Listener(this, this.pluginServices);
        this.pluginServices.getPluginManager().registerEvents(this.listener, this.pluginServices.getPlugin());
        info(() -> "Loaded Portable_1_16_5 specialization.");
    }

    @Override
    public void onDisable() {
        // Removes every handler registered for this listener object across all event types, so no
        // chunk-load tasks are scheduled after disable.
        HandlerList.unregisterAll(this.listener);
        this.listener = null;
        info(() -> "Unloaded Portable_1_16_5 specialization.");
    }

    public long getChunkLoadSearchDelay() {
        return this.chunkLoadSearchDelay;
    }

    @Override
    public void setChunkLoadSearchDelay(long tickDelay) {
        this.chunkLoadSearchDelay = tickDelay;
    }

    /*====================================================================*
     * Implementation
     *====================================================================*/

    private void info(Supplier<String> message) {
        this.pluginServices.info(message);
    }
}
