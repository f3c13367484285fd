// Stand-in for the Bukkit API (not the real one): a potion effect with duration and level.
package org.bukkit.potion;

import java.util.Objects;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() { return type; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }

    public boolean equals(Object o) {
        return o instanceof PotionEffect e && e.type == type && e.duration == duration && e.amplifier == amplifier;
    }

    public int hashCode() { return Objects.hash(type, duration, amplifier); }
}
