// Stand-in for the Bukkit API (not the real one): who runs a command (permissions flattened in).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    String getName();
    boolean isOp();
    boolean hasPermission(String name);
}
