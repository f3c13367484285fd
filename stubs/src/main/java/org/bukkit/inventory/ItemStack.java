// Stand-in for the Bukkit API (not the real one): a stack of items with type, amount and meta.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import standin.Metas;

public class ItemStack implements Cloneable, ConfigurationSerializable {
    private Material type;
    private int amount;
    private ItemMeta meta; // never empty, never handed out: copied in and out

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        setType(type);
        this.amount = amount;
    }

    public ItemStack(ItemStack stack) {
        type = stack.type;
        amount = stack.amount;
        meta = stack.meta;
    }

    public Material getType() { return type; }

    public void setType(Material type) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
        meta = meta == null ? null : Metas.convert(meta, type);
    }

    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }
    public MaterialData getData() { return new MaterialData(type); }
    public ItemMeta getItemMeta() { return meta == null ? Metas.forType(type) : meta.clone(); }
    public boolean hasItemMeta() { return meta != null; }

    /**
     * Always returns true here and converts meta of another kind to this type, unlike Bukkit,
     * which returns false when the meta does not suit the material.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : Metas.convert(itemMeta, type);
        return true;
    }

    public boolean isSimilar(ItemStack stack) { return stack != null && stack.type == type && Objects.equals(stack.meta, meta); }
    public boolean equals(Object o) { return o instanceof ItemStack s && s.amount == amount && isSimilar(s); }
    public int hashCode() { return Objects.hash(type, amount, meta); }
    public ItemStack clone() { return new ItemStack(this); }
    public String toString() { return "ItemStack{" + type + " x " + amount + (meta == null ? "" : ", " + meta) + "}"; }

    /**
     * No "v" data version entry is written here, unlike Bukkit.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        if (amount != 1) map.put("amount", amount);
        if (meta != null) map.put("meta", meta.clone());
        return map;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        ItemStack stack = new ItemStack(Material.getMaterial(String.valueOf(args.get("type"))),
            args.get("amount") instanceof Number n ? n.intValue() : 1);
        if (args.get("meta") instanceof ItemMeta m) stack.setItemMeta(m);
        return stack;
    }
}
