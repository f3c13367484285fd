// Stand-in for the Bukkit API (not the real one): the entity kinds the plug-in and its tests meet.
package org.bukkit.entity;

public enum EntityType { DROPPED_ITEM, ITEM_FRAME, GLOW_ITEM_FRAME, PLAYER }
