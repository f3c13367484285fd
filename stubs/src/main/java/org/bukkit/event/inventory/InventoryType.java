// Stand-in for the Bukkit API (not the real one): the kinds of inventory.
package org.bukkit.event.inventory;

public enum InventoryType { CHEST, DROPPER, WORKBENCH, PLAYER, CRAFTING }
