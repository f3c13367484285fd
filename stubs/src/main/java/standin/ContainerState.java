// Stand-in server (not the real one): a container's state: the live inventory, a snapshot taken now, and its custom name.
package standin;

import java.util.stream.Stream;
import org.bukkit.Material;
import org.bukkit.block.*;
import org.bukkit.inventory.Inventory;

public class ContainerState extends StandinState implements Container {
    private final Inventory snapshot;
    private String name;

    ContainerState(StandinBlock block) {
        super(block);
        Inventory live = block.cell().inventory;
        snapshot = new SimpleInventory(live.getType(), live.getSize(), () -> this, getLocation());
        snapshot.setContents(live.getContents());
        name = block.cell().name;
    }

    @Override public Inventory getInventory() { return block.cell().inventory; }
    @Override public Inventory getSnapshotInventory() { return snapshot; }
    @Override public String getCustomName() { return name; }
    @Override public void setCustomName(String name) { this.name = name; }

    // Writes the snapshot inventory and the custom name back to the block.
    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        if (!super.update(force, applyPhysics)) {
            return false;
        }
        block.cell().inventory.setContents(snapshot.getContents());
        block.cell().name = name;
        return true;
    }

    static class DropperState extends ContainerState implements Dropper {
        DropperState(StandinBlock block) { super(block); }
    }

    // A chest next to another chest (x or z neighbour) is half of a double chest; the half with lower coordinates is the left.
    static class ChestState extends ContainerState implements Chest {
        ChestState(StandinBlock block) { super(block); }

        @Override
        public Inventory getInventory() {
            // Any adjacent chest counts as the other half here; the game joins chests only by
            // their block data.
            StandinBlock other = Stream.of(BlockFace.WEST, BlockFace.EAST, BlockFace.NORTH, BlockFace.SOUTH).map(block::getRelative)
                    .filter(b -> b.getType() == Material.CHEST).findFirst().orElse(null);
            if (other == null) {
                return super.getInventory();
            }
            boolean isLeft = block.x() + block.z() < other.x() + other.z();
            StandinBlock left = isLeft ? block : other, right = isLeft ? other : block;
            return new CombinedInventory(left.cell().inventory, right.cell().inventory,
                    () -> new DoubleChest((Chest) left.containerState(), (Chest) right.containerState()), left.getLocation());
        }
    }
}
