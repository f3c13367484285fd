// Stand-in for the Bukkit API (not the real one): the meta of a suspicious stew.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.potion.PotionEffect;

public interface SuspiciousStewMeta extends ItemMeta {
    List<PotionEffect> getCustomEffects();
    boolean addCustomEffect(PotionEffect effect, boolean overwrite);
}
