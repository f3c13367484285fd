package dev.telsania.craftmatic.portable;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Helpers {
    public static void setDisplayName(ItemStack itemStack, String displayName) {
        ItemMeta itemMeta = itemStack.getItemMeta();
        // Items such as air have no meta. Their name is then left unchanged.
        if (itemMeta == null) {
            return;
        }
        itemMeta.setDisplayName(displayName);
        // getItemMeta returns a copy, so it must be set back for the name to take effect.
        itemStack.setItemMeta(itemMeta);
    }
}
