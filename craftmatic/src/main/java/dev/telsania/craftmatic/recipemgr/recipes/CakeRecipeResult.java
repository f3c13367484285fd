/*
 * Supplies the fixed output of the cake recipe, which is one cake plus three empty buckets,
 * whatever ingredients are passed in.
 */
package dev.telsania.craftmatic.recipemgr.recipes;

import dev.telsania.craftmatic.portable.IRecipeResult;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CakeRecipeResult implements IRecipeResult {

    private static final ItemStack cake = new ItemStack(Material.CAKE);
    private static final ItemStack emptyBuckets = new ItemStack(Material.BUCKET, 3);

    /**
     * The same shared array and stacks are returned on every call, so any change a caller makes to
     * them shows up in every later result.
     */
    private static final ItemStack[] craftedItems = new ItemStack[] {cake, emptyBuckets};

    @Override
    public ItemStack[] getItems(ItemStack[] _unused) {
        return craftedItems;
    }

}
