// Stand-in for the Bukkit API (not the real one): a 3D vector.
package org.bukkit.util;

import java.util.Objects;

public class Vector {
    private double x, y, z;
    public Vector() {}

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public Vector multiply(double m) {
        x *= m;
        y *= m;
        z *= m;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vector v && Math.abs(x - v.x) < 1e-6 && Math.abs(y - v.y) < 1e-6 && Math.abs(z - v.z) < 1e-6;
    }

    @Override public int hashCode() { return Objects.hash(x, y, z); }
    @Override public String toString() { return x + "," + y + "," + z; }
}
