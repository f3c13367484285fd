/*
 * Returns a fixed honey block and four glass bottles, whatever the ingredients are.
 */
package dev.telsania.craftmatic.recipemgr.recipes;

import dev.telsania.craftmatic.portable.IRecipeResult;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class HoneyBlockRecipeResult implements IRecipeResult {
    private static final ItemStack honeyBlock = new ItemStack(Material.HONEY_BLOCK);
    private static final ItemStack emptyBottles = new ItemStack(Material.GLASS_BOTTLE, 4);
    /**
     * The same array and stacks are handed out on every call, so a caller that edits them changes
     * every later result.
     */
    private static final ItemStack[] craftedItems = { honeyBlock, emptyBottles };

    @Override
    public ItemStack[] getItems(ItemStack[] unused) {
        return craftedItems;
    }
}
