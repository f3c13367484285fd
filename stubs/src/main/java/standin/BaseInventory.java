// Stand-in server (not the real one): slot logic shared by the stand-in inventories; stored stacks are handed out live.
package standin;

import java.util.HashMap;
import java.util.function.Supplier;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

public abstract class BaseInventory implements Inventory {
    private final InventoryType type;
    private final Supplier<? extends InventoryHolder> holder;
    private final Location location;

    protected BaseInventory(InventoryType type, Supplier<? extends InventoryHolder> holder, Location location) {
        this.type = type;
        this.holder = holder;
        this.location = location;
    }

    public InventoryHolder getHolder() { return holder == null ? null : holder.get(); }
    public InventoryType getType() { return type; }
    public Location getLocation() { return location; }
    protected abstract ItemStack raw(int index);
    protected abstract void store(int index, ItemStack item);
    static boolean isEmpty(ItemStack item) { return item == null || item.getType().isAir() || item.getAmount() <= 0; }

    public ItemStack getItem(int index) {
        ItemStack item = raw(index);
        return isEmpty(item) ? null : item;
    }

    public void setItem(int index, ItemStack item) { store(index, isEmpty(item) ? null : item.clone()); }

    public ItemStack[] getContents() {
        ItemStack[] items = new ItemStack[getSize()];
        for (int i = 0; i < items.length; i++) items[i] = getItem(i);
        return items;
    }

    public void setContents(ItemStack[] items) {
        // Entries beyond getSize() are ignored here; Bukkit throws IllegalArgumentException when
        // the array is longer than the inventory.
        for (int i = 0; i < getSize(); i++) setItem(i, i < items.length ? items[i] : null);
    }

    public ItemStack[] getStorageContents() { return getContents(); }
    public void setStorageContents(ItemStack[] items) { setContents(items); }

    // Fills similar stacks first, then empty slots; returns what did not fit, by argument index.
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            ItemStack item = items[n];
            // A null argument fails here with NullPointerException; Bukkit documents
            // IllegalArgumentException for a null array or element.
            int rest = item.getAmount();
            int max = Math.min(64, item.getMaxStackSize());
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < getSize() && rest > 0; i++) {
                    ItemStack slot = getItem(i);
                    if (pass == 0 && slot != null && slot.isSimilar(item) && slot.getAmount() < max) {
                        int moved = Math.min(rest, max - slot.getAmount());
                        slot.setAmount(slot.getAmount() + moved);
                        rest -= moved;
                    } else if (pass == 1 && slot == null) {
                        ItemStack put = item.clone();
                        put.setAmount(Math.min(rest, max));
                        store(i, put);
                        rest -= put.getAmount();
                    }
                }
            }
            if (rest > 0) {
                ItemStack left = item.clone();
                left.setAmount(rest);
                leftover.put(n, left);
            }
        }
        return leftover;
    }
}
