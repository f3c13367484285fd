// Stand-in for the Bukkit API (not the real one): the meta of potions and tipped arrows.
package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionData;

public interface PotionMeta extends ItemMeta {
    void setBasePotionData(PotionData data);
    PotionData getBasePotionData();
}
