/*
 * Returns the fixed item array given at construction and ignores the ingredients, handing out the
 * same array instance on every call.
 */
package dev.telsania.craftmatic.recipemgr.recipes;

import dev.telsania.craftmatic.portable.IRecipeResult;

import org.bukkit.inventory.ItemStack;

public class SimpleRecipeResult implements IRecipeResult {
	
	private final ItemStack[] items;
	
	public SimpleRecipeResult(ItemStack[] items) {
		this.items = items;
	}
	
	@Override
	public ItemStack[] getItems(ItemStack[] _unused) {
		return this.items;
	}
}
