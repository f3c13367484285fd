/*
 * Lifecycle hooks for portable code, which receives the plugin services on enable.
 */
package dev.telsania.craftmatic.portable;

public interface IPortable {
    public void onDisable();
    public void onEnable(IPluginServices iPlugin);
    public void setChunkLoadSearchDelay(long searchDelay);
}
