// Stand-in for the Bukkit API (not the real one): the base potion kinds.
package org.bukkit.potion;

public enum PotionType {
    WATER, FIRE_RESISTANCE, INSTANT_DAMAGE, INSTANT_HEAL, INVISIBILITY, JUMP, LUCK, NIGHT_VISION, POISON, REGEN,
    SLOWNESS, SLOW_FALLING, SPEED, STRENGTH, TURTLE_MASTER, WATER_BREATHING, WEAKNESS
}
