/*
 * Reports the plugin's active crafting blocks. With no arguments, it prints the plugin version, a
 * total count, and every block with its owner and rate. Otherwise each argument is taken as a
 * player name, and that player's blocks are listed. Tab completion offers the distinct owner names
 * of the current blocks.
 */
package dev.telsania.craftmatic.plugin.commands;

import dev.telsania.craftmatic.plugin.CraftingBlock;
import dev.telsania.craftmatic.plugin.CraftmaticPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;

public class ShowCommand implements ICommand {
    private final CraftmaticPlugin plugin;

    public ShowCommand(CraftmaticPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, List<String> parsedArgs, List<String> args) {
        if (!hasPermission(sender)) {
            sender.sendMessage("You do not have permission to use this command.");
            return true;
        }

        // Fetched once and shared by every per-player listing below.
        Collection<CraftingBlock> craftingBlocks = plugin.getCraftingBlocks();

        if (args.isEmpty()) {
            sender.sendMessage(String.format("%s version %s", plugin.getName(), plugin.getDescription().getVersion()));
            showBlocks(craftingBlocks, sender);
        }
        else {
            // Each name gets its own header even when it matches nothing, for example "name has 0
            // active crafting blocks".
            for (String player: args) {
                showBlocks(craftingBlocks, sender, player);
            }
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, String alias, String[] args) {
        // Names come sorted and without repeats, and the typed text is not used to filter them
        // here.
        return plugin.getCraftingBlocks().stream().map(cb -> cb.getPlayer()).sorted().distinct().toList();
    }

    @Override
    public List<String> getPermissionRequired() {
        return permissionRequired;
    }

    private void showBlocks(Collection<CraftingBlock> craftingBlocks, CommandSender sender, String player) {
        List<CraftingBlock> playerBlocks = craftingBlocks.stream()
            .filter(cb -> player.equals(cb.getPlayer()))
            .collect(Collectors.toList());
        sender.sendMessage(String.format("%s has %d active crafting blocks",
            player, playerBlocks.size()));

        for (CraftingBlock craftingBlock : playerBlocks) {
            // The block appears through its toString, with its rate in angle brackets.
            sender.sendMessage(String.format("   %s <%s>", craftingBlock, craftingBlock.getRate()));
        }
    }

    private void showBlocks(Collection<CraftingBlock> craftingBlocks, CommandSender sender) {
        sender.sendMessage(String.format("%d active crafting blocks", craftingBlocks.size()));

        for (CraftingBlock craftingBlock: craftingBlocks) {
            sender.sendMessage(String.format("   %s %s <%s>", craftingBlock.getPlayer(), craftingBlock, craftingBlock.getRate()));
        }
    }

    private static final List<String> permissionRequired = new ArrayList<>() {{
        add("craftmatic.command.show");
    }};
}
