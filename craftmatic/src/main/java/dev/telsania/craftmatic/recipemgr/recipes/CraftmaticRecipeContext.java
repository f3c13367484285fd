/*
 * Wraps one crafting attempt over a grid of items in a world. The constructor asks the recipe
 * manager for a matching recipe once, and every later call works from that match. The first call
 * to isValid maps the match to a result and feeds it the merged stacks from getIngredients, then
 * caches both the crafted items and the verdict. Ingredients and recipe choices are likewise built
 * on first use and kept in Optional fields, so changes to the item array after the ingredients are
 * cached are not seen.
 */
package dev.telsania.craftmatic.recipemgr.recipes;

import dev.telsania.craftmatic.portable.ICraftmaticRecipe;
import dev.telsania.craftmatic.portable.ICraftmaticRecipeMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;

public class CraftmaticRecipeContext {

    private final ICraftmaticRecipeMgr recipeMgr;
    private final ItemStack[] recipeItems;
    private final Optional<ICraftmaticRecipe> recipe;

    /**
     * Left null until computeIsValid finds a recipe, so read it only through getCraftedItems,
     * which checks validity first.
     */
    private Optional<ItemStack[]> craftedItems;
    private Optional<ItemStack[]> ingredients = Optional.empty();
    private Optional<List<RecipeChoice>> recipeChoices = Optional.empty();

    /**
     * Empty means validity has not been computed yet, and once set it is never recomputed.
     */
    private Optional<Boolean> isValid = Optional.empty();

    public CraftmaticRecipeContext(ICraftmaticRecipeMgr recipeMgr, ItemStack[] recipeItems, World world) {
        this.recipeMgr = recipeMgr;
        this.recipeItems = recipeItems;

        // The grid is passed as a list view over the same array, and the match found here is kept
        // for the life of this context.
        this.recipe = recipeMgr.getCraftingRecipe(
            Arrays.asList(recipeItems),
            world,
            null
        );
    }

    public boolean isEmpty() {
        return this.recipe.isEmpty();
    }

    public boolean isValid() {
        if (this.isValid.isEmpty()) {
            this.isValid = Optional.of(
                this.computeIsValid()
            );
        }

        return this.isValid.get();
    }

    private boolean computeIsValid() {
        if (this.recipe.isEmpty()) {
            return false;
        }

        ICraftmaticRecipe recipe = this.recipe.get();
        // This is the only place craftedItems is filled, and it happens only when a recipe
        // matched, so the check below fails only in the no-match case above.
        this.craftedItems = Optional.of(
            this.recipeMgr.mapRecipeToResult(recipe).getItems(this.getIngredients())
        );

        return this.craftedItems.isPresent();
    }

    public Optional<String> getName() {
        return this.recipe.map(r -> r.getName());
    }
    public Optional<String> getShortName() {
        // Keeps only the key part of a namespaced name, so for example "minecraft:cake" becomes
        // "cake".
        return this.getName().map(r -> NamespacedKey.fromString(r).getKey());
    }

    public ItemStack[] getRecipeItems() {
        return this.recipeItems;
    }

    public ItemStack[] getCraftedItems() {
        // Returns null instead of throwing when no recipe matched.
        if (!this.isValid()) {
            return null;
        }

        return this.craftedItems.get();
    }

    public ItemStack[] getIngredients() {
        if (this.ingredients.isEmpty()) {
            this.ingredients = Optional.of(this.generateIngredients());
        }

        return this.ingredients.get();
    }

    public List<RecipeChoice> getRecipeChoices() {
        if (this.recipeChoices.isEmpty()) {
            // With no matched recipe, the generator gives null and this field stays empty.
            this.recipeChoices = Optional.ofNullable(this.generateRecipeChoices());
        }

        return this.recipeChoices.get();
    }

    /**
     * Merges stacks that isSimilar treats as the same item and adds their amounts. For example,
     * slots holding 1 sugar, 1 egg and 1 sugar yield [sugar x2, egg x1].
     */
    private ItemStack[] generateIngredients() {
        List<ItemStack> ingredients = new ArrayList<>();

        for (ItemStack recipeItem : this.recipeItems) {
            if (isItemProvided(recipeItem)) {
                Optional<ItemStack> similarResult = ingredients.stream().filter(
                    i -> i.isSimilar(recipeItem)
                )
                .findFirst();

                if (similarResult.isPresent()) {
                    ItemStack similarItem = similarResult.get();
                    // Only the clone stored in the list is changed, so the caller's grid stacks
                    // keep their amounts.
                    similarItem.setAmount(similarItem.getAmount() + recipeItem.getAmount());
                } else {
                    // Cloning keeps the later amount additions from touching the stack in the
                    // grid.
                    ingredients.add(recipeItem.clone());
                }
            }
        }

        return ingredients.toArray(new ItemStack[0]);
    }

    private List<RecipeChoice> generateRecipeChoices() {
        return this.recipe.map(r -> r.getRecipeChoices()).orElse(null);
    }

    /**
     * Null slots and air both count as empty and are skipped.
     */
    private static boolean isItemProvided(ItemStack item) {
        return item != null && !item.getType().equals(Material.AIR);
    }

}
