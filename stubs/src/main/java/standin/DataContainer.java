// Stand-in server (not the real one): persistent plug-in data of items and entities.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class DataContainer implements PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    /**
     * The value is stored as given, even null, and the type is ignored; Bukkit rejects null
     * arguments.
     */
    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) { values.put(key, value); }

    public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) {
        return type.getComplexType().isInstance(values.get(key));
    }

    /**
     * A value of another type throws ClassCastException here, where Bukkit throws
     * IllegalArgumentException.
     */
    public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) { return type.getComplexType().cast(values.get(key)); }
    public void remove(NamespacedKey key) { values.remove(key); }
    public boolean isEmpty() { return values.isEmpty(); }

    // As text for YAML: a byte is "1b", a string "\"text\"", an int stays a number.
    Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((k, v) -> map.put(k.toString(), v instanceof Byte ? v + "b" : v instanceof String ? '"' + (String) v + '"' : v));
        return map;
    }

    void load(Object map) {
        values.clear();
        if (map instanceof Map<?, ?> m) m.forEach((k, v) -> values.put(NamespacedKey.fromString(k.toString()), decode(v)));
    }

    private static Object decode(Object v) {
        if (v instanceof String s && s.matches("-?\\d+b")) return Byte.valueOf(s.substring(0, s.length() - 1));
        if (v instanceof String s && s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) return s.substring(1, s.length() - 1);
        return v;
    }
}
