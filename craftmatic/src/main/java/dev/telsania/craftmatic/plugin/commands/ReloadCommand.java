/*
 * Reloads the plugin on request and reports completion to the sender. Unlike the item commands, it
 * accepts any sender, including the console, and it ignores its arguments.
 */
package dev.telsania.craftmatic.plugin.commands;

import dev.telsania.craftmatic.plugin.CraftmaticPlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class ReloadCommand implements ICommand {
    private final CraftmaticPlugin plugin;

    public ReloadCommand(CraftmaticPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, List<String> parsedArgs, List<String> args) {
        // The check runs first, so a sender without permission never triggers a reload.
        if (!hasPermission(sender)) {
            sender.sendMessage("You do not have permission to use this command.");
            return true;
        }

        // Reload the plugin.
        plugin.reload();
        // The message is sent only after reload returns; if reload throws, the sender gets no
        // message.
        sender.sendMessage(String.format("%s reload complete.", plugin.getName()));

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, String alias, String[] args) {
        return ICommand.getEmptyList();
    }

    @Override
    public List<String> getPermissionRequired() {
        return permissionRequired;
    }

    /**
     * A single permission node, shared by all instances.
     */
    final static List<String> permissionRequired = new ArrayList<>() {{
        add("craftmatic.command.reload");
    }};
}
