package dev.telsania.craftmatic.plugin.commands;

import dev.telsania.craftmatic.plugin.CraftmaticPlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Tags the held item as an activation item through lore and a persistent-data flag.
 */
public class MarkItemCommand implements ICommand {
    private final CraftmaticPlugin plugin;

    public MarkItemCommand(CraftmaticPlugin plugin) {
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
            sender.sendMessage(String.format("%s:mark command only supported for players.", plugin.getName()));
            return true;
        }

        // Get the current item in hand.
        PlayerInventory playerInventory = player.getInventory();
        int slot = playerInventory.getHeldItemSlot();
        // The held item may be null for an empty hand. Depending on the server, air may also be
        // returned; it has no meta to mark, so it counts as an empty hand too.
        ItemStack activationItem = playerInventory.getItem(slot);
        if (activationItem == null || activationItem.getType().isAir()) {
            player.sendMessage("No item in hand.");
            return true;
        }

        // Mark item with persistent data.
        ItemMeta activationItemMeta = activationItem.getItemMeta();
        // Any existing lore is replaced entirely, not appended to.
        List<String> lore = new ArrayList<>() {{
            add("craftmatic activator");
        }};
        activationItemMeta.setLore(lore);
        PersistentDataContainer pd = activationItemMeta.getPersistentDataContainer();
        // The key is namespaced by this plugin, so it is stored as "<plugin>:valid".
        NamespacedKey key = new NamespacedKey(plugin, "valid");
        pd.set(key, PersistentDataType.BYTE, (byte)1);
        // Changes to the meta take effect only when it is written back; getItemMeta returns a
        // copy.
        activationItem.setItemMeta(activationItemMeta);

        player.sendMessage("Item in hand marked with Craftmatic-specific metadata.");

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
        add("craftmatic.command.item-mark");
    }};
}
