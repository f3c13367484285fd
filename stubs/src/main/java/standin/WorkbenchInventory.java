// Stand-in server (not the real one): a crafting table's grid: slot 0 is the result, slots 1-9 the matrix.
package standin;

import java.util.Iterator;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

/**
 * Until slot 0 is set, the result shows the first registered recipe that matches the matrix;
 * storing into any other slot brings that back.
 */
public class WorkbenchInventory extends SimpleInventory implements CraftingInventory {
    private boolean resultSet;
    public WorkbenchInventory(Location location) { super(InventoryType.WORKBENCH, 10, null, location); }

    protected ItemStack raw(int index) {
        if (index == 0 && !resultSet) {
            Recipe recipe = getRecipe();
            return recipe == null ? null : recipe.getResult();
        }
        return super.raw(index);
    }

    protected void store(int index, ItemStack item) {
        resultSet = index == 0;
        super.store(index, item);
    }

    public ItemStack getResult() { return getItem(0); }
    public void setResult(ItemStack newResult) { setItem(0, newResult); }

    public ItemStack[] getMatrix() {
        ItemStack[] matrix = new ItemStack[9];
        for (int i = 0; i < 9; i++) matrix[i] = getItem(i + 1);
        return matrix;
    }

    public void setMatrix(ItemStack[] contents) {
        for (int i = 0; i < 9; i++) setItem(i + 1, i < contents.length ? contents[i] : null);
    }

    public Recipe getRecipe() {
        ItemStack[] matrix = getMatrix();
        for (Iterator<Recipe> it = Bukkit.getServer().recipeIterator(); it.hasNext(); ) {
            Recipe recipe = it.next();
            if (Recipes.matches(recipe, matrix)) return recipe;
        }
        return null;
    }
}
