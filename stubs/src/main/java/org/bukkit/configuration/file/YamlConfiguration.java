// Stand-in for the Bukkit API (not the real one): a configuration read from and written to YAML text (snakeyaml).
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import standin.Metas;

public class YamlConfiguration extends FileConfiguration {
    public YamlConfiguration() { options = new YamlConfigurationOptions(); }
    public YamlConfigurationOptions options() { return (YamlConfigurationOptions) options; }

    public String saveToString() {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumper.setIndent(2);
        dumper.setWidth(Integer.MAX_VALUE);
        Map<String, Object> values = data;
        if (options.copyDefaults && getDefaults() instanceof FileConfiguration defaults) values = merge(data, defaults.data);
        String dump = new Yaml(dumper).dump(plain(values));
        StringBuilder text = new StringBuilder();
        if (options.header != null) {
            options.header.lines().forEach(line -> text.append("# ").append(line).append('\n'));
            text.append('\n');
        }
        return text.append(dump.equals("{}\n") ? "" : dump).toString();
    }

    // A fresh tree of maps, lists and scalars (no shared nodes, so no YAML aliases); objects become maps with a "==" type key.
    private static Object plain(Object node) {
        if (node instanceof List<?> list) return list.stream().map(YamlConfiguration::plain).collect(Collectors.toList());
        Map<String, Object> map = new LinkedHashMap<>();
        if (node instanceof ConfigurationSerializable object) {
            map.put("==", object instanceof ItemMeta ? "ItemMeta" : object.getClass().getName());
            node = object.serialize();
        }
        if (!(node instanceof Map<?, ?> values)) return node;
        values.forEach((k, v) -> map.put(String.valueOf(k), plain(v)));
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> values, Map<String, Object> defaults) {
        Map<String, Object> merged = new LinkedHashMap<>(values);
        defaults.forEach((key, def) -> {
            Object value = merged.get(key);
            if (value == null) {
                merged.put(key, def);
            } else if (value instanceof Map && def instanceof Map) {
                merged.put(key, merge((Map<String, Object>) value, (Map<String, Object>) def));
            }
        });
        return merged;
    }

    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object root;
        try {
            root = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (root != null && !(root instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
        data = root == null ? new LinkedHashMap<>() : revive(root);
    }

    // Rebuilds the loaded tree, turning maps with a "==" type key back into objects.
    @SuppressWarnings("unchecked")
    private static <T> T revive(Object node) {
        if (node instanceof List<?> list) return (T) list.stream().map(YamlConfiguration::revive).collect(Collectors.toList());
        if (!(node instanceof Map<?, ?> map)) return (T) node;
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((k, v) -> out.put(String.valueOf(k), revive(v)));
        Object type = out.get("==");
        try {
            // Only ItemMeta and ItemStack maps become objects again here, so a map with any other
            // "==" type stays a plain map, while Bukkit rebuilds every registered serializable
            // class.
            if ("ItemMeta".equals(type)) return (T) Metas.deserialize(out);
            if (ItemStack.class.getName().equals(type)) return (T) ItemStack.deserialize(out);
        } catch (RuntimeException e) {
            Logger.getLogger("Minecraft").log(Level.WARNING, "Could not deserialize " + out, e);
        }
        return (T) out;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException e) {
            return config;
        } catch (IOException | InvalidConfigurationException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load configuration from stream", e);
        }
        return config;
    }
}
