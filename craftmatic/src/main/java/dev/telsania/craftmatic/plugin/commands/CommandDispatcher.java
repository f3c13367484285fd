/*
 * Routes a command to a registered subcommand chosen by its first argument, so dispatchers can
 * nest into a tree of subcommands. Bukkit calls the four-argument onCommand and onTabComplete,
 * which convert their inputs and delegate to the ICommand forms. Those forms look up the
 * subcommand in a CommandMap and pass the remaining arguments down. parsedArgs collects the words
 * consumed so far and is used to build the usage text. Subclasses fill the map through
 * registerCommand before any command arrives.
 */
package dev.telsania.craftmatic.plugin.commands;

import dev.telsania.craftmatic.plugin.CraftmaticPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class CommandDispatcher implements CommandExecutor, TabCompleter, ICommand {
    private final CraftmaticPlugin plugin;
    private final CommandMap commandMap = new CommandMap();

    public CommandDispatcher(CraftmaticPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Consumes the first element of args as the subcommand name, so args must be a mutable list.
     * Example: for "/root item give", parsedArgs is [root] and args is [item, give]; "item" is
     * removed and appended, so the child sees [root, item] and [give].
     */
    @Override
    public boolean onCommand(CommandSender sender, List<String> parsedArgs, List<String> args) {
        // Handle the case where no subcommands were specified.
        if (args.size() == 0) {
            // The usage lists only the subcommands this sender holds a permission for.
            sender.sendMessage(getUsage(sender, parsedArgs));
            return true;
        }

        // Try to get the subcommand executor.
        String subCommandName = args.remove(0);
        ICommand subCommand = commandMap.getCommand(subCommandName);
        // An unknown name also shows usage; map lookup is exact and case-sensitive. Returning true
        // stops Bukkit from printing its own usage text.
        if (subCommand == null) {
            sender.sendMessage(getUsage(sender, parsedArgs));
            return true;
        }

        // Call down into the executor.
        parsedArgs.add(subCommandName);
        return subCommand.onCommand(sender, parsedArgs, args);
    }

    /**
     * args holds only the words after the command being completed, and the last one is the partial
     * word being typed.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, String alias, String[] args) {
        // Handle the case where no subcommands were specified.
        if (args.length == 0) {
            // With nothing entered, every registered name is returned, without the permission
            // filter used below.
            return getCommandNames();
        }

        // Handle case where only the subcommandname has been entered.
        if (args.length == 1) {
            List<String> completions = new ArrayList<>();
            // Keeps the permitted names that start with the typed prefix, ignoring case. For
            // example, "g" with give, mark and show permitted yields [give].
            StringUtil.copyPartialMatches(args[0], getCommandNames(sender), completions);
            Collections.sort(completions);
            return completions;
        }

        // Try to get the subcommand executor.
        ICommand subCommand = commandMap.getCommand(args[0]);
        if (subCommand == null) {
            return ICommand.getEmptyList();
        }

        // Call down into the executor.
        String[] sub_args = Arrays.copyOfRange(args, 1, args.length);
        return subCommand.onTabComplete(sender, args[0], sub_args);
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Seeds the path with the label the sender typed, so the usage text echoes the alias
        // actually used.
        List<String> parsedArgs = new ArrayList<String>() {{ add(label); }};
        // Copies into a LinkedList because Arrays.asList is fixed-size, and remove(0) in the list
        // form would throw on it.
        return onCommand(sender, parsedArgs, new LinkedList<String>(Arrays.asList(args)));
    }

    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return onTabComplete(sender, alias, args);
    }

    @Override
    public List<String> getPermissionRequired() {
        // Gathers every child's permissions, so hasPermission passes for a dispatcher when the
        // sender holds any one of them.
        return commandMap.getPermissionRequired();
    }

    protected void registerCommand(String name, ICommand command) {
        commandMap.registerCommand(name, command);
    }

    private List<String> getCommandNames() {
        return commandMap.getCommandNames();
    }

    private List<String> getCommandNames(CommandSender sender) {
        return commandMap.getCommandNames(sender);
    }

    private String getUsage(CommandSender sender, List<String> parsed_args) {
        String command = String.join(" ", parsed_args);
        String options = String.join("|", getCommandNames(sender));
        // With parsedArgs [root, item] and give and show permitted, the result is "Usage: /root
        // item [give|show]". Option order follows the map's iteration order.
        return String.format("Usage: /%s [%s]", command, options);
    }
}
