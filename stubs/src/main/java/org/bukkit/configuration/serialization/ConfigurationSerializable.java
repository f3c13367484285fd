// Stand-in for the Bukkit API (not the real one): an object a configuration stores as a map.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
