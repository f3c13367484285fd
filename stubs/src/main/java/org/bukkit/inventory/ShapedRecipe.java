// Stand-in for the Bukkit API (not the real one): a recipe with a shape of up to 3x3 ingredient slots.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.*;

public class ShapedRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack result;
    private String[] rows;
    private Map<Character, RecipeChoice> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    /**
     * No size checks here, unlike Bukkit, which throws unless there are one to three rows of one
     * to three characters, all the same length.
     */
    public ShapedRecipe shape(String... shape) {
        rows = shape.clone();
        Map<Character, RecipeChoice> kept = new HashMap<>();
        for (String row : rows) {
            for (char c : row.toCharArray()) kept.put(c, ingredients.get(c));
        }
        ingredients = kept;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        return setIngredient(key, new RecipeChoice.MaterialChoice(ingredient));
    }

    public ShapedRecipe setIngredient(char key, RecipeChoice ingredient) {
        if (!ingredients.containsKey(key)) throw new IllegalArgumentException("Symbol does not appear in the shape: " + key);
        ingredients.put(key, ingredient);
        return this;
    }

    public String[] getShape() { return rows.clone(); }

    public Map<Character, RecipeChoice> getChoiceMap() {
        Map<Character, RecipeChoice> map = new HashMap<>();
        ingredients.forEach((c, choice) -> map.put(c, choice == null ? null : choice.clone()));
        return map;
    }

    public Map<Character, ItemStack> getIngredientMap() {
        Map<Character, ItemStack> map = new HashMap<>();
        ingredients.forEach((c, choice) -> map.put(c, choice == null ? null : choice.getItemStack()));
        return map;
    }

    public ItemStack getResult() { return result.clone(); }
    public NamespacedKey getKey() { return key; }
}
