// Stand-in for the Bukkit API (not the real one): the kinds of potion effect.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public abstract class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();
    public static final PotionEffectType BLINDNESS = named("BLINDNESS");
    public static final PotionEffectType FIRE_RESISTANCE = named("FIRE_RESISTANCE");
    public static final PotionEffectType JUMP = named("JUMP");
    public static final PotionEffectType NIGHT_VISION = named("NIGHT_VISION");
    public static final PotionEffectType POISON = named("POISON");
    public static final PotionEffectType REGENERATION = named("REGENERATION");
    public static final PotionEffectType SATURATION = named("SATURATION");
    public static final PotionEffectType WEAKNESS = named("WEAKNESS");
    public static final PotionEffectType WITHER = named("WITHER");

    private static PotionEffectType named(String name) {
        PotionEffectType type = new PotionEffectType() {
            public String getName() { return name; }
        };
        BY_NAME.put(name, type);
        return type;
    }

    public abstract String getName();
    /**
     * Case-sensitive, with only the nine names above, where Bukkit's lookup ignores case; a null
     * name gives null.
     */
    public static PotionEffectType getByName(String name) { return BY_NAME.get(name); }
}
