// Stand-in for the Bukkit API (not the real one): the meta of a firework rocket.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
    void addEffect(FireworkEffect effect);
    List<FireworkEffect> getEffects();
    int getPower();
    void setPower(int power);
}
