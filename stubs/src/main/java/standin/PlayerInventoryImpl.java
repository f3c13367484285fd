// Stand-in server (not the real one): a player's 36 storage slots (hotbar 0-8 first) and the held slot.
package standin;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

public class PlayerInventoryImpl extends SimpleInventory implements PlayerInventory {
    private int held;

    public PlayerInventoryImpl(HumanEntity holder) {
        super(InventoryType.PLAYER, 36, () -> holder, null);
    }

    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(held);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInMainHand(ItemStack item) { setItem(held, item); }
    public int getHeldItemSlot() { return held; }
    /**
     * Unchecked; Bukkit rejects a slot outside 0-8.
     */
    public void setHeldItemSlot(int slot) { held = slot; }
}
