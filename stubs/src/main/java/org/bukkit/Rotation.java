// Stand-in for the Bukkit API (not the real one): the eight turns of an item in a frame.
package org.bukkit;

public enum Rotation {
    NONE, CLOCKWISE_45, CLOCKWISE, CLOCKWISE_135, FLIPPED, FLIPPED_45, COUNTER_CLOCKWISE, COUNTER_CLOCKWISE_45;
    public Rotation rotateClockwise() { return values()[(ordinal() + 1) % 8]; }
}
