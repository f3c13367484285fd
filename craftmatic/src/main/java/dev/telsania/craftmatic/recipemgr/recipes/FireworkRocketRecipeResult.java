/*
 * Builds a firework rocket craft's result: one stack of rockets whose flight power is the total
 * gunpowder count and whose effects come from every firework star among the ingredients.
 */
package dev.telsania.craftmatic.recipemgr.recipes;

import dev.telsania.craftmatic.portable.IRecipeResult;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.FireworkMeta;

public class FireworkRocketRecipeResult implements IRecipeResult {
    @Override
    public ItemStack[] getItems(ItemStack[] ingredients) {
        // The count is fixed at three, however many ingredients there are.
        final ItemStack rocket = new ItemStack(Material.FIREWORK_ROCKET, 3);
        final FireworkMeta rocketMeta = (FireworkMeta)rocket.getItemMeta();
        
        int power = 0;
        for(ItemStack ingredient : ingredients) {
            // Every entry must be non-null, since getType is called on each. Gunpowder adds its
            // full stack amount, so two slots of one gunpowder each give power 2.
            if(ingredient.getType().equals(Material.GUNPOWDER))
                power += ingredient.getAmount();
            else if(ingredient.getType().equals(Material.FIREWORK_STAR)) {
                final FireworkEffectMeta fireworkStarMeta = (FireworkEffectMeta)ingredient.getItemMeta();
                // Each star adds its effect in ingredient order, so two stars give the rocket two
                // effects.
                rocketMeta.addEffect(fireworkStarMeta.getEffect());
            }
        }

        // Power is set from 1 up; a new meta starts at power 0.
        if(power > 0) {
            rocketMeta.setPower(power);
        }
        // getItemMeta hands out a copy, so the edited meta must be set back for the power and
        // effects to reach the stack.
        rocket.setItemMeta(rocketMeta);

        return new ItemStack[] { rocket };
    }
}
