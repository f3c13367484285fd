// Stand-in server (not the real one): the state of a block without an inventory.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.material.MaterialData;

public class StandinState implements BlockState {
    final StandinBlock block;
    private final Material type;
    private MaterialData data;

    StandinState(StandinBlock block) {
        this.block = block;
        this.type = block.getType();
        this.data = new MaterialData(type);
    }

    @Override public StandinBlock getBlock() { return block; }
    @Override public Material getType() { return type; }
    @Override public Location getLocation() { return block.getLocation(); }
    @Override public MaterialData getData() { return data; }
    @Override public void setData(MaterialData data) { this.data = data; }
    @Override public boolean update() { return update(false, true); }

    // Fails when the block changed type, unless forced (then the type is set back).
    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        if (block.getType() != type) {
            if (!force) {
                return false;
            }
            block.setType(type);
        }
        // The stored data is never written back and applyPhysics is ignored; Bukkit's update
        // applies both.
        return true;
    }

    @Override public boolean isPlaced() { return true; }
    @Override public String toString() { return type + "@" + block; }
}
