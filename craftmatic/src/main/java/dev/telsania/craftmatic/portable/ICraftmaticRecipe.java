/*
 * Describes a recipe by its namespaced key, its ingredient choices and its result stacks.
 */
package dev.telsania.craftmatic.portable;

import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;

public interface ICraftmaticRecipe {
    public ItemStack[] getResults();
    public NamespacedKey getKey();
    public List<RecipeChoice> getRecipeChoices();



    /**
     * The key is formatted as namespace:key; for example, namespace craftmatic and key torch give
     * craftmatic:torch.
     */
    default public String getName() {
        NamespacedKey key = getKey();
        return String.format("%s:%s", key.getNamespace(), key.getKey());
    }
}
