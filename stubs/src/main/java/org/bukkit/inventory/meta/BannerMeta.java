// Stand-in for the Bukkit API (not the real one): the meta of a banner item.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.block.banner.Pattern;

public interface BannerMeta extends ItemMeta {
    List<Pattern> getPatterns();
    void setPatterns(List<Pattern> patterns);
}
