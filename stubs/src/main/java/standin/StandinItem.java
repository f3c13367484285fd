// Stand-in server (not the real one): a dropped item stack with a velocity.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class StandinItem extends StandinEntity implements Item {
    private final ItemStack stack;
    private Vector velocity = new Vector();

    StandinItem(StandinWorld world, Location location, ItemStack stack) {
        super(EntityType.DROPPED_ITEM, world, location);
        this.stack = stack;
    }

    @Override public ItemStack getItemStack() { return stack.clone(); }
    @Override public Vector getVelocity() { return velocity; }
    /**
     * The velocity is only stored here; it never moves the item.
     */
    @Override public void setVelocity(Vector velocity) { this.velocity = velocity; }
}
