// Stand-in server (not the real one): an item frame; it holds one item (AIR when empty).
package standin;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;

public class StandinItemFrame extends StandinEntity implements ItemFrame {
    private final BlockFace attachedFace;
    private ItemStack item;
    private Rotation rotation = Rotation.NONE;
    private boolean visible = true;

    StandinItemFrame(StandinWorld world, Location location, BlockFace attachedFace) {
        super(EntityType.ITEM_FRAME, world, location);
        this.attachedFace = attachedFace;
    }

    // A frame belongs to the chunk of the block it hangs on.
    @Override Block home() { return super.home().getRelative(attachedFace); }
    @Override public BlockFace getAttachedFace() { return attachedFace; }
    @Override public ItemStack getItem() { return item == null ? new ItemStack(Material.AIR) : item.clone(); }

    @Override
    public void setItem(ItemStack item) {
        this.item = item == null || item.getType().isAir() ? null : item.clone();
        if (this.item != null) {
            this.item.setAmount(1);
        }
    }

    @Override public Rotation getRotation() { return rotation; }
    @Override public void setRotation(Rotation rotation) { this.rotation = rotation; }
    @Override public boolean isVisible() { return visible; }
    @Override public void setVisible(boolean visible) { this.visible = visible; }
}
