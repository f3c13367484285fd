/*
 * Builds a brand-new shield whose banner design copies the first matching banner among the
 * ingredients. The shield ingredient is only checked for presence, and its own meta is not carried
 * over. When either ingredient is absent, null is returned instead of an item array.
 */
package dev.telsania.craftmatic.recipemgr.recipes;

import dev.telsania.craftmatic.portable.IRecipeResult;

import org.bukkit.Material;
import org.bukkit.block.Banner;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.BlockStateMeta;

public class ShieldPatternRecipeResult implements IRecipeResult {

	@Override
	public ItemStack[] getItems(ItemStack[] ingredients) {
		// INFO : Finding ingredients
		ItemStack shield = null;
		// The first matching item wins, so any later shields or banners are ignored.
		for (ItemStack current : ingredients) {
			if (CraftmaticTag.shieldChoice.test(current)) {
				shield = current;
				break;
			}
		}
		ItemStack banner = null;
		for (ItemStack current : ingredients) {
			if (CraftmaticTag.bannerChoice.test(current)) {
				banner = current;
				break;
			}
		}
		// INFO : Ensure that both ingredients were found
		if (shield != null && banner != null) {
			ItemStack newShield = new ItemStack(Material.SHIELD);
			BlockStateMeta shieldMeta = (BlockStateMeta) newShield.getItemMeta();
			// A shield's block-state meta holds a Banner state that carries the base colour and
			// patterns.
			Banner shieldBanner = (Banner) shieldMeta.getBlockState();
			// INFO : Copy banner information (Pattern + base color)
			shieldBanner.setBaseColor(CraftmaticTag.getDyeColor(banner));
			BannerMeta bannerMeta = (BannerMeta) banner.getItemMeta();
			shieldBanner.setPatterns(bannerMeta.getPatterns());
			// INFO : Apply changes
			shieldBanner.update();
			// Edits on the state only take effect once it is stored back into the meta and the
			// meta into the new item.
			shieldMeta.setBlockState(shieldBanner);
			newShield.setItemMeta(shieldMeta);
			return new ItemStack[] {newShield};
		}
		return null;
	}

}
