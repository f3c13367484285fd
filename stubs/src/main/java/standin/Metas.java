// Stand-in server (not the real one): item metas, one kind per group of materials, each a view over its serialized map.
package standin;

import java.util.*;
import java.util.stream.Collectors;
import org.bukkit.*;
import org.bukkit.block.Banner;
import org.bukkit.block.BlockState;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.inventory.meta.*;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.potion.*;

public final class Metas {
    private Metas() {
    }

    public static ItemMeta forType(Material type) {
        String name = type.name();
        return type.isAir() ? null : make(switch (name) {
            case "POTION", "SPLASH_POTION", "LINGERING_POTION", "TIPPED_ARROW" -> "POTION";
            case "FIREWORK_ROCKET" -> "FIREWORK";
            case "FIREWORK_STAR" -> "CHARGE";
            case "SUSPICIOUS_STEW" -> "SUSPICIOUS_STEW";
            case "SHIELD" -> "TILE_ENTITY";
            default -> name.endsWith("_BANNER") ? "BANNER" : "UNSPECIFIC";
        });
    }

    // The meta in the kind the type takes (keeping the fields that kind has), or null when it holds nothing.
    public static ItemMeta convert(ItemMeta meta, Material type) {
        Base copy = (Base) forType(type);
        if (copy != null) copy.load(meta.serialize());
        return copy == null || copy.serialize().size() == 1 ? null : copy;
    }

    public static ItemMeta deserialize(Map<String, Object> map) {
        Base meta = make(String.valueOf(map.get("meta-type")));
        meta.load(map);
        return meta;
    }

    private static Base make(String kind) {
        return switch (kind) {
            case "POTION" -> new Potion();
            case "FIREWORK" -> new Firework();
            case "CHARGE" -> new Charge();
            case "SUSPICIOUS_STEW" -> new Stew();
            case "BANNER" -> new BannerItem();
            case "TILE_ENTITY" -> new Shield();
            default -> new Base();
        };
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static List<?> list(Object value) { return value instanceof List<?> list ? list : List.of(); }
    private static String str(Object value) { return value == null ? null : value.toString(); }
    private static List<Integer> rgb(List<Color> colors) { return colors.stream().map(Color::asRGB).toList(); }
    private static List<Color> colors(Object rgb) { return list(rgb).stream().map(c -> Color.fromRGB(((Number) c).intValue())).toList(); }

    private static Map<String, Object> effectMap(FireworkEffect e) {
        return map("type", e.getType().name(), "flicker", e.hasFlicker(), "trail", e.hasTrail(), "colors", rgb(e.getColors()),
            "fade-colors", rgb(e.getFadeColors()));
    }

    private static FireworkEffect effect(Object value) {
        Map<?, ?> m = (Map<?, ?>) value;
        return FireworkEffect.builder().with(FireworkEffect.Type.valueOf(str(m.get("type")))).flicker(Boolean.TRUE.equals(m.get("flicker")))
            .trail(Boolean.TRUE.equals(m.get("trail"))).withColor(colors(m.get("colors"))).withFade(colors(m.get("fade-colors"))).build();
    }

    private static List<Map<String, Object>> patternMaps(List<Pattern> patterns) {
        return patterns.stream().map(p -> map("color", p.getColor().name(), "pattern", p.getPattern().name())).toList();
    }

    private static List<Pattern> patterns(Object maps) {
        return list(maps).stream().map(o -> (Map<?, ?>) o)
            .map(m -> new Pattern(DyeColor.valueOf(str(m.get("color"))), PatternType.valueOf(str(m.get("pattern"))))).collect(Collectors.toList());
    }

    static class Base implements ItemMeta {
        final Map<String, Object> m = new LinkedHashMap<>(); // nested values are replaced, never changed in place
        private final DataContainer data = new DataContainer();

        String kind() { return "UNSPECIFIC"; }
        List<String> keys() { return List.of(); }

        final void load(Map<String, Object> map) {
            map.forEach((k, v) -> { if (k.equals("display-name") || k.equals("lore") || keys().contains(k)) m.put(k, v); });
            data.load(map.get("PublicBukkitValues"));
        }

        final void set(String key, Object value) {
            if (value == null) m.remove(key);
            else m.put(key, value);
        }

        public String getDisplayName() { return str(m.get("display-name")); }
        public void setDisplayName(String name) { set("display-name", name); }
        public List<String> getLore() { return m.get("lore") == null ? null : list(m.get("lore")).stream().map(Metas::str).collect(Collectors.toList()); }
        public void setLore(List<String> lore) { set("lore", lore == null || lore.isEmpty() ? null : List.copyOf(lore)); }
        public PersistentDataContainer getPersistentDataContainer() { return data; }

        public Map<String, Object> serialize() {
            Map<String, Object> map = map("meta-type", kind());
            map.putAll(m);
            if (!data.isEmpty()) map.put("PublicBukkitValues", data.serialize());
            return map;
        }

        public Base clone() {
            Base copy = make(kind());
            copy.load(serialize());
            return copy;
        }

        public boolean equals(Object o) { return o instanceof Base b && b.getClass() == getClass() && b.serialize().equals(serialize()); }
        public int hashCode() { return serialize().hashCode(); }
        public String toString() { return kind() + "_META:" + serialize(); }
    }

    static class Potion extends Base implements PotionMeta {
        String kind() { return "POTION"; }
        List<String> keys() { return List.of("potion-type", "extended", "upgraded"); }

        public void setBasePotionData(PotionData d) {
            m.putAll(map("potion-type", d.getType().name(), "extended", d.isExtended(), "upgraded", d.isUpgraded()));
        }

        public PotionData getBasePotionData() {
            return m.get("potion-type") == null ? new PotionData(PotionType.WATER) : new PotionData(PotionType.valueOf(str(m.get("potion-type"))),
                Boolean.TRUE.equals(m.get("extended")), Boolean.TRUE.equals(m.get("upgraded")));
        }
    }

    static class Firework extends Base implements FireworkMeta {
        String kind() { return "FIREWORK"; }
        List<String> keys() { return List.of("power", "firework-effects"); }

        public void addEffect(FireworkEffect effect) {
            List<Object> effects = new ArrayList<>(list(m.get("firework-effects")));
            effects.add(effectMap(effect));
            set("firework-effects", effects);
        }

        /**
         * Bukkit returns an immutable list; this one is a fresh mutable list.
         */
        public List<FireworkEffect> getEffects() { return list(m.get("firework-effects")).stream().map(Metas::effect).collect(Collectors.toList()); }
        public int getPower() { return m.get("power") instanceof Number n ? n.intValue() : 0; }
        /**
         * Any int is kept here; Bukkit throws IllegalArgumentException outside 0 to 127.
         */
        public void setPower(int power) { set("power", power == 0 ? null : power); }
    }

    static class Charge extends Base implements FireworkEffectMeta {
        String kind() { return "CHARGE"; }
        List<String> keys() { return List.of("firework-effect"); }
        public void setEffect(FireworkEffect effect) { set("firework-effect", effect == null ? null : effectMap(effect)); }
        public FireworkEffect getEffect() { return m.get("firework-effect") == null ? null : effect(m.get("firework-effect")); }
    }

    static class Stew extends Base implements SuspiciousStewMeta {
        String kind() { return "SUSPICIOUS_STEW"; }
        List<String> keys() { return List.of("effects"); }

        /**
         * Bukkit documents an immutable list; here each call builds a new mutable one, which
         * addCustomEffect edits before storing it back.
         */
        public List<PotionEffect> getCustomEffects() {
            return list(m.get("effects")).stream().map(o -> (Map<?, ?>) o).map(e -> new PotionEffect(PotionEffectType.getByName(str(e.get("effect"))),
                ((Number) e.get("duration")).intValue(), ((Number) e.get("amplifier")).intValue())).collect(Collectors.toList());
        }

        public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
            List<PotionEffect> effects = getCustomEffects();
            int i = 0;
            while (i < effects.size() && effects.get(i).getType() != effect.getType()) i++;
            if (i < effects.size() && !overwrite) return false;
            if (i < effects.size()) effects.set(i, effect);
            else effects.add(effect);
            set("effects", effects.stream().map(e -> map("effect", e.getType().getName(), "duration", e.getDuration(), "amplifier", e.getAmplifier())).toList());
            return true;
        }
    }

    static class BannerItem extends Base implements BannerMeta {
        String kind() { return "BANNER"; }
        List<String> keys() { return List.of("patterns"); }
        public List<Pattern> getPatterns() { return patterns(m.get("patterns")); }
        public void setPatterns(List<Pattern> patterns) { set("patterns", patterns.isEmpty() ? null : patternMaps(patterns)); }
    }

    static class Shield extends Base implements BlockStateMeta {
        String kind() { return "TILE_ENTITY"; }
        List<String> keys() { return List.of("base", "patterns"); }

        public BlockState getBlockState() {
            BannerState state = new BannerState(Material.WHITE_BANNER);
            state.setBaseColor(m.get("base") == null ? DyeColor.WHITE : DyeColor.valueOf(str(m.get("base"))));
            state.setPatterns(patterns(m.get("patterns")));
            return state;
        }

        /**
         * A state that is not a Banner gives ClassCastException here; Bukkit throws
         * IllegalArgumentException for a block state not valid for the item, and for null.
         */
        public void setBlockState(BlockState state) {
            set("base", ((Banner) state).getBaseColor().name());
            set("patterns", patternMaps(((Banner) state).getPatterns()));
        }
    }
}
