// Stand-in for the Bukkit API (not the real one): values by dotted path (sections are nested maps), with defaults.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;

public abstract class FileConfiguration implements Configuration {
    Map<String, Object> data = new LinkedHashMap<>();
    FileConfigurationOptions options = new FileConfigurationOptions();
    private Configuration defaults;
    public FileConfigurationOptions options() { return options; }
    public abstract String saveToString();
    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        StringWriter text = new StringWriter();
        reader.transferTo(text);
        loadFromString(text.toString());
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    public void save(String file) throws IOException { save(new File(file)); }

    public void addDefault(String path, Object value) {
        if (defaults == null) defaults = new YamlConfiguration();
        defaults.set(path, value);
    }

    public void setDefaults(Configuration defaults) { this.defaults = defaults; }
    public Configuration getDefaults() { return defaults; }
    public Object get(String path) { return get(path, defaults == null ? null : defaults.get(path)); }

    public Object get(String path, Object def) {
        Object node = data;
        // An empty path looks up the key "" here, where Bukkit's get returns the section itself.
        for (String part : path.split("\\.")) node = node instanceof Map<?, ?> map ? map.get(part) : null;
        return node == null ? def : node;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> map = data;
        for (int i = 0; i < parts.length - 1; i++) {
            // Missing parents are created even when the value is null, whereas Bukkit returns then
            // without creating any sections.
            map = (Map<String, Object>) map.compute(parts[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
        }
        if (value == null) map.remove(parts[parts.length - 1]);
        else map.put(parts[parts.length - 1], value);
    }

    public boolean contains(String path) { return get(path) != null; }
    public boolean isSet(String path) { return options.copyDefaults ? contains(path) : get(path, null) != null; }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean isString(String path) { return get(path) instanceof String; }

    public boolean getBoolean(String path) {
        return getBoolean(path, defaults != null && defaults.get(path) instanceof Boolean b && b);
    }

    public boolean getBoolean(String path, boolean def) { return get(path, def) instanceof Boolean b ? b : def; }
    public int getInt(String path) { return (int) getLong(path); }

    public long getLong(String path) {
        if (get(path) instanceof Number n) return n.longValue();
        return defaults != null && defaults.get(path) instanceof Number n ? n.longValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character) {
                    list.add(String.valueOf(value));
                }
            }
        }
        return list;
    }

    public boolean isItemStack(String path) { return get(path) instanceof ItemStack; }
    public ItemStack getItemStack(String path) { return get(path) instanceof ItemStack stack ? stack : null; }
}
