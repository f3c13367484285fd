// Stand-in server (not the real one): a fixed number of slots, e.g. a chest's or a dropper's.
package standin;

import java.util.function.Supplier;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class SimpleInventory extends BaseInventory {
    private final ItemStack[] items;

    public SimpleInventory(InventoryType type, int size, Supplier<? extends InventoryHolder> holder, Location location) {
        super(type, holder, location);
        items = new ItemStack[size];
    }

    protected ItemStack raw(int index) { return items[index]; }
    protected void store(int index, ItemStack item) { items[index] = item; }
    public int getSize() { return items.length; }
}
