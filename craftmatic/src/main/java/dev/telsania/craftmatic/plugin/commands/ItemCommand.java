/*
 * Dispatcher for the item subcommands give, mark and show, each of which checks its own
 * permission.
 */
package dev.telsania.craftmatic.plugin.commands;

import dev.telsania.craftmatic.plugin.CraftmaticPlugin;

public class ItemCommand extends CommandDispatcher {
    public ItemCommand(CraftmaticPlugin plugin) {
        super(plugin);

        registerCommand("give", new GiveItemCommand(plugin));
        registerCommand("mark", new MarkItemCommand(plugin));
        registerCommand("show", new ShowItemCommand(plugin));
    }
}
