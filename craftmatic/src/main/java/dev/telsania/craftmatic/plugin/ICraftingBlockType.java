/*
 * Declares an empty marker interface with no members.
 */
package dev.telsania.craftmatic.plugin;

public interface ICraftingBlockType {
}
