// Stand-in server (not the real one): a live view over two inventories (a double chest): left slots first.
package standin;

import java.util.function.Supplier;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CombinedInventory extends BaseInventory {
    private final Inventory left;
    private final Inventory right;

    public CombinedInventory(Inventory left, Inventory right, Supplier<? extends InventoryHolder> holder, Location location) {
        super(left.getType(), holder, location);
        this.left = left;
        this.right = right;
    }

    protected ItemStack raw(int index) { return index < left.getSize() ? left.getItem(index) : right.getItem(index - left.getSize()); }

    protected void store(int index, ItemStack item) {
        if (index < left.getSize()) left.setItem(index, item);
        else right.setItem(index - left.getSize(), item);
    }

    public int getSize() { return left.getSize() + right.getSize(); }
}
