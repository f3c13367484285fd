/*
 * Holds the name-to-subcommand registry behind a dispatcher and derives two lists from it: all
 * names, and the flattened permissions of every subcommand. Both lists are built on first request
 * and cached. Registering a command clears both caches, so the next request rebuilds them. The
 * per-sender name list is built fresh on each call, because it depends on that sender's
 * permissions.
 */
package dev.telsania.craftmatic.plugin.commands;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;

public class CommandMap {
    private final Map<String, ICommand> commandMap = new HashMap<>();
    /**
     * null marks the cached list as needing a rebuild; the same holds for permissionRequired.
     */
    private List<String> commandNames = null;
    private List<String> permissionRequired = null;

    public void registerCommand(String name, ICommand command) {
        // Registering a name again replaces the earlier command.
        commandMap.put(name, command);
        commandNames = null;
        permissionRequired = null;
    }

    public ICommand getCommand(String name) {
        return commandMap.get(name);
    }

    public List<String> getCommandNames(CommandSender sender) {
        return commandMap.entrySet().stream()
            .filter(entry -> entry.getValue().hasPermission(sender))
            .map(entry -> entry.getKey())
            .toList();
    }

    public List<String> getCommandNames() {
        if (commandNames == null) {
            // The second null test stops a thread that waited on the lock from rebuilding a list
            // another thread just built.
            synchronized (CommandMap.class) {
                if (commandNames == null) {
                    commandNames = makeCommandNames();
                }
            }
        }
        return commandNames;
    }

    public List<String> getPermissionRequired() {
        if (permissionRequired == null) {
            synchronized (CommandMap.class) {
                if (permissionRequired == null) {
                    permissionRequired = makePermissionRequired();
                }
            }
        }
        return permissionRequired;
    }

    private List<String> makeCommandNames() {
        return commandMap.keySet().stream().toList();
    }

    public List<String> makePermissionRequired() {
        return commandMap.entrySet().stream()
            .flatMap(entry -> entry.getValue().getPermissionRequired().stream())
            .toList();
    }
}
