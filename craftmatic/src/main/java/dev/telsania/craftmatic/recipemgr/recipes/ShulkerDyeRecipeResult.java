/*
 * Recolours a shulker box by cloning the first shulker-box ingredient, so its meta and amount
 * stay. The clone's material is switched to the one dye2shulker maps from the first dye's
 * material.
 */
package dev.telsania.craftmatic.recipemgr.recipes;

import dev.telsania.craftmatic.portable.IRecipeResult;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;

public class ShulkerDyeRecipeResult implements IRecipeResult {

	@Override
	public ItemStack[] getItems(ItemStack[] ingredients) {
		ItemStack dye = this.findDye(ingredients);
		ItemStack shulkerBox = this.findShulkerBox(ingredients);
		ItemStack newShulkerBox = shulkerBox.clone();
		newShulkerBox.setType(CraftmaticTag.dye2shulker.get(dye.getType()));
		return new ItemStack[] {newShulkerBox};
	}

	private ItemStack findDye(ItemStack[] ingredients) {
		return this.findChoice(CraftmaticTag.dyeChoice, ingredients);
	}

	private ItemStack findShulkerBox(ItemStack[] ingredients) {
		return this.findChoice(CraftmaticTag.shulkerBoxChoice, ingredients);
	}

	/**
	 * Returns the first ingredient the choice accepts, or null when none does.
	 */
	private ItemStack findChoice(RecipeChoice choice, ItemStack[] ingredients) {
		for (ItemStack current : ingredients) {
			if (choice.test(current)) {
				return current;
			}
		}
		return null;
	}

}
