// Stand-in for the Bukkit API (not the real one): the meta of a firework star.
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkEffectMeta extends ItemMeta {
    void setEffect(FireworkEffect effect);
    FireworkEffect getEffect();
}
