// Stand-in for the Bukkit API (not the real one): tab-completion string helpers.
package org.bukkit.util;

import java.util.Collection;

public final class StringUtil {
    private StringUtil() {
    }

    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
        for (String s : originals) {
            if (s.regionMatches(true, 0, token, 0, token.length())) collection.add(s);
        }
        return collection;
    }
}
