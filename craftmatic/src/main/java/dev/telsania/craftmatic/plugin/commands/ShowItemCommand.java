/*
 * Shows the player's held item as YAML under the key activationItem and offers a clickable line
 * that copies that same text to the clipboard. The permission check and the player-only check come
 * first, as in the other item commands.
 */
package dev.telsania.craftmatic.plugin.commands;

import dev.telsania.craftmatic.plugin.CraftmaticPlugin;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class ShowItemCommand implements ICommand {
    private final CraftmaticPlugin plugin;

    public ShowItemCommand(CraftmaticPlugin plugin) {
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
            sender.sendMessage(String.format("%s:show command only supported for players.", plugin.getName()));
            return true;
        }

        // Get the current item in hand.
        PlayerInventory playerInventory = player.getInventory();
        int slot = playerInventory.getHeldItemSlot();
        ItemStack item = playerInventory.getItem(slot);
        // An empty hand can come back as null, which has nothing to serialize.
        if (item == null) {
            player.sendMessage("No item in hand.");
            return true;
        }

        // Serialize the item in hand and show it in the chat window.
        final YamlConfiguration config = new YamlConfiguration();
        // YamlConfiguration stores the ItemStack through Bukkit's configuration serialization, so
        // saveToString yields the item's full serialized form, including its meta.
        config.set("activationItem", item);
        String itemConfig = config.saveToString();
        // Sent as plain, multi-line chat so the player can read it before copying.
        player.sendMessage(itemConfig);

        // Send a "copy to clipboard" chat component.
        player.sendMessage("");
        TextComponent clickToCopy = new TextComponent("Click to copy activationItem to clipboard");
        clickToCopy.setColor(ChatColor.GOLD);
        clickToCopy.setUnderlined(true);
        // When clicked, the client's clipboard receives exactly the string that was shown above.
        clickToCopy.setClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, itemConfig));
        // Clickable components need the spigot() sender, because the plain sendMessage takes only
        // strings.
        player.spigot().sendMessage(clickToCopy);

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

    final static List<String> permissionRequired = new ArrayList<>() {{
        add("craftmatic.command.item-show");
    }};
}
