// Stand-in for the Bukkit API (not the real one): the legacy data of an item or block, here just its material.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
    private final Material type;
    public MaterialData(Material type) { this.type = type; }
    public Material getItemType() { return type; }
    public boolean equals(Object o) { return o instanceof MaterialData d && d.type == type; }
    public int hashCode() { return type.hashCode(); }
}
