// Stand-in server (not the real one): an unplaced banner state, such as the one a shield holds.
package standin;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.*;
import org.bukkit.block.Banner;
import org.bukkit.block.Block;
import org.bukkit.block.banner.Pattern;
import org.bukkit.material.MaterialData;

public class BannerState implements Banner {
    private MaterialData data;
    private List<Pattern> patterns = new ArrayList<>();
    private DyeColor base;
    public BannerState(Material type) {
        data = new MaterialData(type);
        base = DyeColor.valueOf(type.name().replaceAll("_(WALL_)?BANNER$", ""));
    }

    /**
     * This state is unplaced, so getBlock and getLocation give null here; Bukkit documents
     * IllegalStateException for these on an unplaced state.
     */
    public Block getBlock() { return null; }
    public Material getType() { return data.getItemType(); }
    public Location getLocation() { return null; }
    public MaterialData getData() { return data; }
    public void setData(MaterialData data) { this.data = data; }
    public boolean update() { return true; }
    public boolean update(boolean force, boolean applyPhysics) { return true; }
    public boolean isPlaced() { return false; }
    public DyeColor getBaseColor() { return base; }
    public void setBaseColor(DyeColor color) { base = color; }
    public List<Pattern> getPatterns() { return new ArrayList<>(patterns); }
    public void setPatterns(List<Pattern> patterns) { this.patterns = new ArrayList<>(patterns); }
}
