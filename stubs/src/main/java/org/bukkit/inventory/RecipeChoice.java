// Stand-in for the Bukkit API (not the real one): what a recipe slot accepts.
package org.bukkit.inventory;

import java.util.*;
import java.util.function.Predicate;
import org.bukkit.Material;
import org.bukkit.Tag;

public interface RecipeChoice extends Predicate<ItemStack>, Cloneable {
    ItemStack getItemStack();
    RecipeChoice clone();
    boolean test(ItemStack itemStack);

    class MaterialChoice implements RecipeChoice {
        private final List<Material> choices;
        public MaterialChoice(Material... choices) { this(Arrays.asList(choices)); }
        public MaterialChoice(Tag<Material> choices) { this(new ArrayList<>(choices.getValues())); }
        /**
         * An empty list is accepted here, so getItemStack throws later, while Bukkit rejects it at
         * construction.
         */
        public MaterialChoice(List<Material> choices) { this.choices = new ArrayList<>(choices); }
        public List<Material> getChoices() { return new ArrayList<>(choices); }
        public ItemStack getItemStack() { return new ItemStack(choices.get(0)); }
        public boolean test(ItemStack itemStack) { return choices.contains(itemStack.getType()); }
        public MaterialChoice clone() { return new MaterialChoice(choices); }
    }

    class ExactChoice implements RecipeChoice {
        private final List<ItemStack> choices;
        public ExactChoice(ItemStack... stacks) { this(Arrays.asList(stacks)); }

        /**
         * As with MaterialChoice, an empty list is not rejected here.
         */
        public ExactChoice(List<ItemStack> choices) {
            this.choices = new ArrayList<>();
            choices.forEach(c -> this.choices.add(c.clone()));
        }

        public List<ItemStack> getChoices() { return new ArrayList<>(choices); }
        public ItemStack getItemStack() { return choices.get(0).clone(); }
        public boolean test(ItemStack itemStack) { return choices.stream().anyMatch(c -> c.isSimilar(itemStack)); }
        public ExactChoice clone() { return new ExactChoice(choices); }
    }
}
