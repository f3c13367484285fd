package dev.telsania.craftmatic.portable;

import java.util.List;
import java.util.Optional;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface ICraftmaticRecipeMgr {
    /**
     * An empty Optional means no recipe matches these items for this world and player.
     */
    public Optional<ICraftmaticRecipe> getCraftingRecipe(List<ItemStack> items, World world, Player player);

    /**
     * The handler that builds the crafted items of a matched recipe.
     */
    public IRecipeResult mapRecipeToResult(ICraftmaticRecipe recipe);
}
