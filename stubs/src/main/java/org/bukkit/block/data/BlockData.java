// Stand-in for the Bukkit API (not the real one): the data of a placed block.
package org.bukkit.block.data;

public interface BlockData {
}
