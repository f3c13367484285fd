/*
 * Maps container contents to the items a matched recipe produces.
 */
package dev.telsania.craftmatic.portable;

import org.bukkit.inventory.ItemStack;

public interface IRecipeResult {
    public ItemStack[] getItems(ItemStack[] contents);
}
