/*
 * Static helpers for Bukkit items and blocks: renaming an item stack, reading a block's state as a
 * container, and checking whether a block's chunk is loaded.
 */
package dev.telsania.craftmatic.portable;

import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Helpers {
  public static void setDisplayName(final ItemStack stack, final String displayName) {
    final ItemMeta meta = stack.getItemMeta();
    // A stack with no metadata is left unchanged.
    if (meta == null) {
      return;
    }
    meta.setDisplayName(displayName);
    stack.setItemMeta(meta);
  }

  public static Container getContainer(final Block block) {
    // Callers must pass a block whose state is a Container, or this cast throws
    // ClassCastException.
    return (Container) block.getState();
  }

  public static boolean isChunkLoaded(final Block block) {
    // block coordinates shifted by 4 give the chunk coordinates (16 blocks per chunk)
    return block.getWorld().isChunkLoaded(block.getX() >> 4, block.getZ() >> 4);
  }

}
