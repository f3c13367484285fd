// Stand-in for the Bukkit API (not the real one): an RGB colour.
package org.bukkit;

public final class Color {
    private final int rgb;
    /**
     * Masks out extra bits here; Bukkit's fromRGB throws instead.
     */
    private Color(int rgb) { this.rgb = rgb & 0xFFFFFF; }
    public static Color fromRGB(int rgb) { return new Color(rgb); }
    public static Color fromRGB(int red, int green, int blue) { return new Color(red << 16 | green << 8 | blue); }
    public int asRGB() { return rgb; }
    public boolean equals(Object o) { return o instanceof Color c && c.rgb == rgb; }
    public int hashCode() { return rgb; }
}
