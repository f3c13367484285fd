// Stand-in for the Bukkit API (not the real one): a recipe whose ingredients may lie anywhere in the grid.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.*;

public class ShapelessRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack result;
    private final List<RecipeChoice> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public ShapelessRecipe addIngredient(Material ingredient) { return addIngredient(1, ingredient); }

    /**
     * The nine-ingredient limit is not enforced here; Bukkit throws once a recipe would pass nine.
     */
    public ShapelessRecipe addIngredient(int count, Material ingredient) {
        for (int i = 0; i < count; i++) addIngredient(new RecipeChoice.MaterialChoice(ingredient));
        return this;
    }

    public ShapelessRecipe addIngredient(RecipeChoice ingredient) {
        ingredients.add(ingredient.clone());
        return this;
    }

    public List<RecipeChoice> getChoiceList() {
        List<RecipeChoice> list = new ArrayList<>();
        ingredients.forEach(c -> list.add(c.clone()));
        return list;
    }

    public List<ItemStack> getIngredientList() {
        List<ItemStack> list = new ArrayList<>();
        ingredients.forEach(c -> list.add(c.getItemStack()));
        return list;
    }

    public ItemStack getResult() { return result.clone(); }
    public NamespacedKey getKey() { return key; }
}
