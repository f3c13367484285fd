/*
 * Produces a firework star with fade colors added. It copies the shape, flicker, trail and primary
 * colors of the first firework star among the ingredients. It then sets as its fade the firework
 * colors of every dye present. getFireworkEffect finds that star, and getItems scans the dyes and
 * rebuilds the effect through a fresh builder.
 */
package dev.telsania.craftmatic.recipemgr.recipes;

import dev.telsania.craftmatic.portable.IRecipeResult;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkEffectMeta;

public class FireworkStarFadeRecipeResult implements IRecipeResult {
    @Override
    public ItemStack[] getItems(ItemStack[] ingredients) {
        // At least one firework star must be present; with none this is null and the calls on it
        // below throw.
        final FireworkEffect fireworkStarEffect = getFireworkEffect(ingredients);
        final List<Color> fadeColors = new ArrayList<Color>();
        
        for(ItemStack ingredient : ingredients) {
            // Each dye stack adds one color whatever its amount, and two red dye slots add red
            // twice.
            if(CraftmaticTag.dyeChoice.test(ingredient)) {
                final DyeColor color = CraftmaticTag.getDyeColor(ingredient);
                fadeColors.add(color.getFireworkColor());
            }
        }

        final FireworkEffect.Builder builder = FireworkEffect.builder();
        builder.with(fireworkStarEffect.getType());
        builder.flicker(fireworkStarEffect.hasFlicker());
        builder.trail(fireworkStarEffect.hasTrail());
        builder.withColor(fireworkStarEffect.getColors());
        // Only these dye colors become the fade; any fade the source star already had is not
        // copied over.
        builder.withFade(fadeColors);

        final ItemStack fireworkStar = new ItemStack(Material.FIREWORK_STAR);
        final FireworkEffectMeta fireworkStarMeta = (FireworkEffectMeta)fireworkStar.getItemMeta();
        fireworkStarMeta.setEffect(builder.build());
        fireworkStar.setItemMeta(fireworkStarMeta);

        return new ItemStack[] { fireworkStar };
    }

    /**
     * Returns the effect of the first star in array order; any later stars are ignored.
     */
    private static FireworkEffect getFireworkEffect(ItemStack[] ingredients) {
        for(ItemStack ingredient : ingredients) {
            if(ingredient.getType().equals(Material.FIREWORK_STAR)) {
                final FireworkEffectMeta fireworkStarMeta = (FireworkEffectMeta)ingredient.getItemMeta();
                return fireworkStarMeta.getEffect();
            }
        }
        return null;
    }
}
