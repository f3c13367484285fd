/*
 * Caches crafting results keyed by ingredient lists, storing a recipe name and crafted item per
 * list. Lookups use List equality, so the lists and their stacks must not change after being
 * stored, or the entry can no longer be found.
 */
package dev.telsania.craftmatic.plugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class RecipeCache {
    private final Map<List<ItemStack>, Entry> cache;

    public RecipeCache() {
        this.cache = new HashMap<>();
    }

    public Entry getEntry(List<ItemStack> ingredients) {
        return cache.get(ingredients);
    }

    public void setEntry(String name, List<ItemStack> ingredients, ItemStack craftedItem) {
        // Storing under an equal list replaces the earlier entry.
        cache.put(ingredients, new Entry(name, craftedItem));
    }

    public final record Entry(String name, ItemStack craftedItem) {
        public String getName() {
            return name;
        }

        public ItemStack getCraftedItem() {
            return craftedItem;
        }
    }
}
