// Stand-in for the Bukkit API (not the real one): a recipe the server computes in code.
package org.bukkit.inventory;

import org.bukkit.Keyed;

public interface ComplexRecipe extends Recipe, Keyed {
}
