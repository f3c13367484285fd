package dev.telsania.craftmatic.plugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BukkitVersion implements Comparable<BukkitVersion> {
    private final String    version;
    private final Version   serverVersion;
    private final String[]  parts;

    public BukkitVersion(String version) {
        if (version == null) {
            throw new IllegalArgumentException("BukkitVersion can not be null");
        }
        this.version    = version;
        // Wrapped in an ArrayList because toList() is unmodifiable and remove(0) would fail. For
        // example, "1.16.5-R0.1-SNAPSHOT" gives server version "1.16.5" and parts ["R0.1",
        // "SNAPSHOT"]. A string with no '-' leaves the parts empty.
        List<String> parts = new ArrayList<>(Arrays.stream(version.split("-")).toList());
        this.serverVersion = new Version(parts.remove(0)); // Shift the server version off before creating a String[].
        this.parts = parts.toArray(new String[0]);
    }

    public final String get() {
        return this.version;
    }

    public final Version getServerVersion() {
        return this.serverVersion;
    }

    public final String[] getParts() {
        return this.parts;
    }

    /*====================================================================*
     * Object
     *====================================================================*/

    /**
     * Compare this BukkitVersion with another.
     *
     * First compare the Minecraft version.  Then if same continue compare
     * each remaining part from left-to-right.
     */
    @Override
    public int compareTo(BukkitVersion that) {
        // null always sorts below any version.
        if (that == null) return 1; // We are greater than null!
        int partialResult = this.getServerVersion().compareTo(that.getServerVersion());
        if (partialResult != 0) return partialResult;
        // Strings are compared lexicographically, and a shorter prefix sorts first. So ["R0.1"] <
        // ["R0.1", "SNAPSHOT"], and "R0.10" < "R0.9".
        return Arrays.compare(this.getParts(), that.getParts());
    }

    @Override
    public boolean equals(Object that) {
        // Equality follows compareTo, so versions with identical server version and parts are
        // equal.
        if (that instanceof BukkitVersion thatVersion) {
            return this.compareTo(thatVersion) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from what compareTo reads, so equal versions hash alike.
        return 31 * this.getServerVersion().hashCode() + Arrays.hashCode(this.getParts());
    }
}
