// Stand-in for the Bukkit API (not the real one): a base potion with its long/strong flags.
package org.bukkit.potion;

import java.util.Objects;

public final class PotionData {
    private final PotionType type;
    private final boolean extended;
    private final boolean upgraded;

    /**
     * No checks here: Bukkit throws IllegalArgumentException for a null type or both flags set.
     */
    public PotionData(PotionType type, boolean extended, boolean upgraded) {
        this.type = type;
        this.extended = extended;
        this.upgraded = upgraded;
    }

    public PotionData(PotionType type) { this(type, false, false); }
    public PotionType getType() { return type; }
    public boolean isExtended() { return extended; }
    public boolean isUpgraded() { return upgraded; }

    public boolean equals(Object o) {
        return o instanceof PotionData d && d.type == type && d.extended == extended && d.upgraded == upgraded;
    }

    public int hashCode() { return Objects.hash(type, extended, upgraded); }
}
