/*
 * Adds a copy of the plugin's activation item to the inventory of the player who runs the command.
 * It checks permission, then that the sender is a player, then that the inventory accepted the
 * item, and each failure ends with a message. It offers no tab completions and requires a single
 * permission.
 */
package dev.telsania.craftmatic.plugin.commands;

import dev.telsania.craftmatic.plugin.CraftmaticPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class GiveItemCommand implements ICommand {
    private final CraftmaticPlugin plugin;

    public GiveItemCommand(CraftmaticPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, List<String> parsedArgs, List<String> args) {
        // Ensure the player has permission to execute this command.
        if (!hasPermission(sender)) {
            sender.sendMessage("You do not have permission to use this command.");
            return true;
        }

        // Abort if the sender is not a player.
        if (!(sender instanceof Player player)) {
            // Console and other non-player senders end here; returning true keeps Bukkit from
            // showing usage.
            sender.sendMessage(String.format("%s:give command only supported for players.", plugin.getName()));
            return true;
        }

        // Add the activation item to the player's inventory.
        PlayerInventory playerInventory = player.getInventory();
        // Cloning hands the inventory its own stack, so the plugin's activation item is left
        // unchanged. addItem returns, keyed by argument index, whatever did not fit.
        HashMap<Integer, ItemStack> itemsNotAdded = playerInventory.addItem(plugin.getActivationItem().clone());
        // A non-empty map means at least part of the stack found no room, for example in a full
        // inventory.
        if (!itemsNotAdded.isEmpty()) {
            sender.sendMessage(String.format("Could not give item to %s.", player.getName()));
            return true;
        }

        sender.sendMessage(String.format("Gave %s a crafting block activation item.", player.getName()));

        // Always returns true, so every outcome is reported through messages alone.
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
     * The initializer block builds a one-element list that all instances share; hasPermission
     * passes when the sender holds this node.
     */
    final static List<String> permissionRequired = new ArrayList<>() {{
        add("craftmatic.command.item-give");
    }};
}
