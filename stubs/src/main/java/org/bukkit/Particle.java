// Stand-in for the Bukkit API (not the real one): the particle kinds the plug-in spawns.
package org.bukkit;

public enum Particle { VILLAGER_HAPPY }
