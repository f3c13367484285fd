/*
 * Builds the craftmatic command by registering three subcommands (item, reload and show), each
 * given the plugin, with the CommandDispatcher base, which routes to them by name.
 */
package dev.telsania.craftmatic.plugin;

import dev.telsania.craftmatic.plugin.commands.CommandDispatcher;
import dev.telsania.craftmatic.plugin.commands.ItemCommand;
import dev.telsania.craftmatic.plugin.commands.ReloadCommand;
import dev.telsania.craftmatic.plugin.commands.ShowCommand;

/**
 * Executor and tab completer of the craftmatic command.
 */
public class CraftmaticCommand extends CommandDispatcher {
    public CraftmaticCommand(CraftmaticPlugin plugin) {
        super(plugin);

        registerCommand("item", new ItemCommand(plugin));
        registerCommand("reload", new ReloadCommand(plugin));
        registerCommand("show", new ShowCommand(plugin));
    }
}
