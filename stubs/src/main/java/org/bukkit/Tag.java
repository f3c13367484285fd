// Stand-in for the Bukkit API (not the real one): named material groups.
package org.bukkit;

import java.util.*;

public interface Tag<T extends Keyed> {
    Tag<Material> BANNERS = ofSuffix("_BANNER");
    Tag<Material> SHULKER_BOXES = ofSuffix("SHULKER_BOX");
    boolean isTagged(T item);
    Set<T> getValues();

    /**
     * Membership comes from the name suffix here, unlike Bukkit's game tag data.
     */
    private static Tag<Material> ofSuffix(String suffix) {
        Set<Material> values = EnumSet.noneOf(Material.class);
        for (Material m : Material.values()) {
            if (m.name().endsWith(suffix)) values.add(m);
        }
        return new Tag<>() {
            public boolean isTagged(Material item) { return values.contains(item); }
            public Set<Material> getValues() { return Collections.unmodifiableSet(values); }
        };
    }
}
