/*
 * Parses dotted numeric version strings and orders them by comparing their integer parts from left
 * to right.
 */
package dev.telsania.craftmatic.plugin;

import java.util.Arrays;

public class Version implements Comparable<Version> {
    private final String version;
    private final Integer[] parts;

    public Version(String version) {
        if (version == null) {
            throw new IllegalArgumentException("Version can not be null");
        }

        // Accepts only dot-separated digit runs, so empty strings, leading or trailing dots and
        // suffixes are rejected. A digit run beyond int range makes Integer.valueOf throw
        // NumberFormatException.
        if (!version.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new IllegalArgumentException("Invalid version format");
        }

        this.version = version;
        this.parts = Arrays.stream(version.split("\\.")).map(Integer::valueOf).toArray(Integer[]::new);
    }

    public final String get() {
        return this.version;
    }

    public final Integer[] getParts() {
        return this.parts;
    }

    @Override
    public int compareTo(Version that) {
        if(that == null) {
            return 1;
        }

        // Compares the integer parts numerically, so "1.9" is less than "1.10". A shorter prefix
        // ranks lower, so "1" is less than "1.0" and the two are not equal.
        return Arrays.compare(getParts(), that.getParts());
    }

    @Override
    public boolean equals(Object that) {
        return this.compareTo((Version)that) == 0;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getParts());
    }
}
