// Stand-in for the Bukkit API (not the real one): a class holding event handler methods.
package org.bukkit.event;

public interface Listener {
}
