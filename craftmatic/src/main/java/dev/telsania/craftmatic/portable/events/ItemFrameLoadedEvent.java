/*
 * Carries an ItemFrame through Bukkit's event system: listeners read it with getItemFrame, and
 * every instance returns the same static handler list, which Bukkit needs in order to register
 * listeners.
 */
package dev.telsania.craftmatic.portable.events;

import org.bukkit.entity.ItemFrame;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ItemFrameLoadedEvent extends Event
{
    private final ItemFrame itemFrame;

    public ItemFrameLoadedEvent(ItemFrame itemFrame)
    {
        this.itemFrame = itemFrame;
    }

    public ItemFrame getItemFrame() { return itemFrame; }
    private static final HandlerList HANDLERS_LIST = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS_LIST; }
    public static HandlerList getHandlerList() { return HANDLERS_LIST; }
}
