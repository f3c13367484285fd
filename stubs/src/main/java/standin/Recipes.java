// Stand-in server (not the real one): the vanilla recipes the stand-in knows, and grid matching.
package standin;

import static org.bukkit.Material.*;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.*;

/**
 * Only these five recipes are known, while a real server registers every vanilla recipe.
 */
public final class Recipes {
    public static List<Recipe> builtin() {
        return new ArrayList<>(List.of(
            shaped("honey_block", HONEY_BLOCK, 1, "##", "##").setIngredient('#', HONEY_BOTTLE),
            shaped("cake", CAKE, 1, "AAA", "BEB", "CCC").setIngredient('A', MILK_BUCKET).setIngredient('B', SUGAR)
                .setIngredient('E', EGG).setIngredient('C', WHEAT),
            new ShapelessRecipe(NamespacedKey.minecraft("oak_planks"), new ItemStack(OAK_PLANKS, 4)).addIngredient(OAK_LOG),
            shaped("stick", STICK, 4, "#", "#").setIngredient('#', OAK_PLANKS),
            shaped("crafting_table", CRAFTING_TABLE, 1, "##", "##").setIngredient('#', OAK_PLANKS)));
    }

    private static ShapedRecipe shaped(String key, Material result, int amount, String... shape) {
        return new ShapedRecipe(NamespacedKey.minecraft(key), new ItemStack(result, amount)).shape(shape);
    }

    // Shaped: the shape anywhere in the 3x3 grid, every other slot empty. Shapeless: the same items in any order.
    public static boolean matches(Recipe recipe, ItemStack[] matrix) {
        if (recipe instanceof ShapedRecipe shaped) {
            String[] shape = shaped.getShape();
            Map<Character, RecipeChoice> choices = shaped.getChoiceMap();
            // A shaped recipe is tried only as written here, not also mirrored left to right as
            // vanilla crafting allows.
            for (int top = 0; top + shape.length <= 3; top++) {
                for (int left = 0; left + shape[0].length() <= 3; left++) {
                    if (fits(shape, choices, matrix, top, left)) return true;
                }
            }
            return false;
        }
        if (recipe instanceof ShapelessRecipe shapeless) {
            List<ItemStack> items = new ArrayList<>();
            for (ItemStack item : matrix) {
                if (!BaseInventory.isEmpty(item)) items.add(item);
            }
            return assign(shapeless.getChoiceList(), items);
        }
        return false;
    }

    private static boolean fits(String[] shape, Map<Character, RecipeChoice> choices, ItemStack[] matrix, int top, int left) {
        for (int i = 0; i < 9; i++) {
            int r = i / 3 - top;
            int c = i % 3 - left;
            RecipeChoice choice = r >= 0 && r < shape.length && c >= 0 && c < shape[r].length() ? choices.get(shape[r].charAt(c)) : null;
            ItemStack item = i < matrix.length ? matrix[i] : null;
            if (choice == null ? !BaseInventory.isEmpty(item) : BaseInventory.isEmpty(item) || !choice.test(item)) return false;
        }
        return true;
    }

    private static boolean assign(List<RecipeChoice> choices, List<ItemStack> items) {
        if (choices.size() != items.size()) return false;
        if (choices.isEmpty()) return true;
        RecipeChoice first = choices.get(0);
        for (int i = 0; i < items.size(); i++) {
            if (first.test(items.get(i))) {
                List<ItemStack> rest = new ArrayList<>(items);
                rest.remove(i);
                if (assign(choices.subList(1, choices.size()), rest)) return true;
            }
        }
        return false;
    }
}
