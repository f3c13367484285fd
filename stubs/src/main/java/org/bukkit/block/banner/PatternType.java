// Stand-in for the Bukkit API (not the real one): some banner pattern shapes.
package org.bukkit.block.banner;

public enum PatternType { BASE, STRIPE_BOTTOM, STRIPE_TOP, CROSS, BORDER, CREEPER }
