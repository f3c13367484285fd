// Stand-in for the Bukkit API (not the real one): a crafting grid changed and its result is being worked out.
package org.bukkit.event.inventory;

import org.bukkit.inventory.*;

public class PrepareItemCraftEvent extends InventoryEvent {
    private final CraftingInventory matrix;

    /**
     * Ignores isRepair, which Bukkit keeps.
     */
    public PrepareItemCraftEvent(CraftingInventory what, InventoryView view, boolean isRepair) {
        super(view);
        this.matrix = what;
    }

    public Recipe getRecipe() { return matrix.getRecipe(); }
    @Override public CraftingInventory getInventory() { return matrix; }
}
