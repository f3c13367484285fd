/*
 * Adapts a Bukkit shaped recipe to the plugin's recipe interface, exposing its single result and
 * its key. Equality and hashing delegate to the wrapped recipe, so two wrappers around equal
 * recipes compare equal and hash alike.
 */
package dev.telsania.craftmatic.recipemgr.recipes;

import dev.telsania.craftmatic.portable.ICraftmaticRecipe;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

public class CraftmaticShapedRecipe implements ICraftmaticRecipe {

    private final ShapedRecipe recipe;

    public CraftmaticShapedRecipe(ShapedRecipe recipe) {
        this.recipe = recipe;
    }

    @Override
    public ItemStack[] getResults() {
        return new ItemStack[] {
            this.recipe.getResult()
        };
    }

    @Override
    public NamespacedKey getKey() {
        return this.recipe.getKey();
    }

    @Override
    public List<RecipeChoice> getRecipeChoices() {
        // Returns a new empty list on each call; the wrapped recipe's ingredient choices are not
        // passed on.
        return new ArrayList<>();
    }

    @Override
    public boolean equals(Object obj) {
        // Only another shaped wrapper can match, so a shapeless wrapper is never equal even if its
        // recipe is.
        if (!(obj instanceof CraftmaticShapedRecipe other)) {
            return false;
        }

        return this.recipe.equals(other.recipe);
    }

    @Override
    public int hashCode() {
        return this.recipe.hashCode();
    }

}
