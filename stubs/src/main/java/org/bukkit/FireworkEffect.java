// Stand-in for the Bukkit API (not the real one): one firework explosion.
package org.bukkit;

import java.util.*;

public final class FireworkEffect {
    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }
    private final Type type;
    private final boolean flicker;
    private final boolean trail;
    private final List<Color> colors;
    private final List<Color> fadeColors;

    private FireworkEffect(Type type, boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors) {
        this.type = type;
        this.flicker = flicker;
        this.trail = trail;
        this.colors = List.copyOf(colors);
        this.fadeColors = List.copyOf(fadeColors);
    }

    public static Builder builder() { return new Builder(); }
    public Type getType() { return type; }
    public boolean hasFlicker() { return flicker; }
    public boolean hasTrail() { return trail; }
    public List<Color> getColors() { return colors; }
    public List<Color> getFadeColors() { return fadeColors; }

    public boolean equals(Object o) {
        return o instanceof FireworkEffect e && e.type == type && e.flicker == flicker && e.trail == trail
            && e.colors.equals(colors) && e.fadeColors.equals(fadeColors);
    }

    public int hashCode() { return Objects.hash(type, flicker, trail, colors, fadeColors); }

    public static final class Builder {
        private Type type = Type.BALL;
        private boolean flicker;
        private boolean trail;
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fadeColors = new ArrayList<>();

        Builder() { }

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withFlicker() { return flicker(true); }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder withTrail() { return trail(true); }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        /**
         * A null colour is accepted here and only fails later, in build's List.copyOf, with
         * NullPointerException; Bukkit rejects it at once with IllegalArgumentException.
         */
        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public Builder withColor(Iterable<?> colors) {
            // A non-Color element fails with ClassCastException here, where Bukkit checks each
            // element and throws IllegalArgumentException.
            colors.forEach(c -> this.colors.add((Color) c));
            return this;
        }

        public Builder withFade(Iterable<?> colors) {
            colors.forEach(c -> fadeColors.add((Color) c));
            return this;
        }

        public FireworkEffect build() {
            if (colors.isEmpty()) throw new IllegalStateException("Firework effect must have at least one color");
            return new FireworkEffect(type, flicker, trail, colors, fadeColors);
        }
    }
}
