// Stand-in for the Bukkit API (not the real one): one coloured banner pattern.
package org.bukkit.block.banner;

import org.bukkit.DyeColor;

public class Pattern {
    private final DyeColor color;
    private final PatternType pattern;

    public Pattern(DyeColor color, PatternType pattern) {
        this.color = color;
        this.pattern = pattern;
    }

    public DyeColor getColor() { return color; }
    public PatternType getPattern() { return pattern; }
    public boolean equals(Object o) { return o instanceof Pattern p && p.color == color && p.pattern == pattern; }
    public int hashCode() { return color.hashCode() * 31 + pattern.hashCode(); }
}
