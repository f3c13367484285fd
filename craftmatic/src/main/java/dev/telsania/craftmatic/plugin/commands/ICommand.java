/*
 * Contract for every command node, whether a leaf or a dispatcher of further subcommands: run with
 * the path parsed so far and the remaining arguments, offer completions, and list the permissions
 * that grant access.
 */
package dev.telsania.craftmatic.plugin.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public interface ICommand {
    boolean onCommand(CommandSender sender, List<String> parsedArgs, List<String> args);

    List<String> onTabComplete(CommandSender sender, String alias, String[] args);

    List<String> getPermissionRequired();

    /**
     * A sender passes when holding any one listed permission; an empty list lets no one pass.
     */
    default boolean hasPermission(CommandSender sender) {
        return getPermissionRequired().stream()
            .anyMatch(permission -> sender.hasPermission(permission));
    }

    static List<String> getEmptyList() {
        return emptyList;
    }

    /**
     * One list instance is shared by every caller of getEmptyList.
     */
    final static List<String> emptyList = new ArrayList<>();

}
