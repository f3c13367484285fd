/*
 * Registers the entity-load listener on enable and unregisters it on disable, logging each step.
 * It keeps no delay because its listener fires events at once, so setChunkLoadSearchDelay is
 * accepted but has no effect. pluginServices is set only in onEnable, so onDisable and info need
 * it to have run first.
 */
package dev.telsania.craftmatic.Craftbukkit_1_18_1_R0;

import dev.telsania.craftmatic.portable.IPluginServices;
import dev.telsania.craftmatic.portable.IPortable;

import java.util.function.Supplier;

import org.bukkit.event.HandlerList;

public class Portable_1_18_1 implements IPortable {
    private IPluginServices    pluginServices;
    private Listener           listener;

    @Override
    public void onEnable(IPluginServices pluginServices) {
        this.pluginServices = pluginServices;
        this.listener       = new Listener(this.pluginServices);
        this.pluginServices.getPluginManager().registerEvents(this.listener, this.pluginServices.getPlugin());
        info(() -> "Loaded Craftbukkit_1_18_1_R0 specialization.");
    }

    @Override
    public void onDisable() {
        HandlerList.unregisterAll(this.listener);
        this.listener = null;
        info(() -> "Unloaded Craftbukkit_1_18_1_R0 specialization.");
    }

    @Override
    public void setChunkLoadSearchDelay(long tickDelay) {
        // Do nothing.
    }

    /*====================================================================*
     * Implementation
     *====================================================================*/

    private void info(Supplier<String> message) {
        this.pluginServices.info(message);
    }
}
