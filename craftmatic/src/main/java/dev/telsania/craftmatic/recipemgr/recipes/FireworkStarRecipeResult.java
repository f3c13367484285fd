/*
 * Builds a new firework star from the ingredients, letting each one switch on a feature of a
 * single FireworkEffect builder. Diamond adds a trail, glowstone dust adds flicker, each dye adds
 * a primary color, and a head or one of three other items sets the shape.
 */
package dev.telsania.craftmatic.recipemgr.recipes;

import dev.telsania.craftmatic.portable.IRecipeResult;

import org.bukkit.DyeColor;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkEffectMeta;

public class FireworkStarRecipeResult implements IRecipeResult {
    @Override
    public ItemStack[] getItems(ItemStack[] ingredients) {
        final FireworkEffect.Builder builder = FireworkEffect.builder();
        // The else-if chain gives each ingredient at most one role, and materials not listed, such
        // as gunpowder, are skipped. Every entry must be non-null.
        for(ItemStack ingredient : ingredients) {
            if(ingredient.getType().equals(Material.DIAMOND))
                builder.withTrail();
            else if(ingredient.getType().equals(Material.GLOWSTONE_DUST))
                builder.withFlicker();
            else if(CraftmaticTag.dyeChoice.test(ingredient)) {
                final DyeColor color = CraftmaticTag.getDyeColor(ingredient);
                builder.withColor(color.getFireworkColor());
            }
            else if(CraftmaticTag.fireworkStarHeadShapeChoice.test(ingredient))
                builder.with(FireworkEffect.Type.CREEPER);
            else if(ingredient.getType().equals(Material.FEATHER))
                builder.with(FireworkEffect.Type.BURST);
            else if(ingredient.getType().equals(Material.FIRE_CHARGE))
                builder.with(FireworkEffect.Type.BALL_LARGE);
            else if(ingredient.getType().equals(Material.GOLD_NUGGET))
                builder.with(FireworkEffect.Type.STAR);
        }

        // With no shape ingredient the builder keeps its default type.
        final ItemStack fireworkStar = new ItemStack(Material.FIREWORK_STAR);
        final FireworkEffectMeta fireworkStarMeta = (FireworkEffectMeta)fireworkStar.getItemMeta();
        fireworkStarMeta.setEffect(builder.build());
        fireworkStar.setItemMeta(fireworkStarMeta);

        return new ItemStack[] { fireworkStar };
    }
}
