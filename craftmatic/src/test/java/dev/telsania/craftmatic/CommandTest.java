/*
 * Drives the craftmatic command as a player and from the console. It covers giving, marking and
 * showing the activation item, reloading a config built from the shown YAML, and listing blocks
 * per owner. It also covers the dispatcher's usage text, permission check and tab completion.
 */
package dev.telsania.craftmatic;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

/** The item and show commands, and the dispatcher. */
class CommandTest extends ServerTest {
    @Test
    void itemGiveMarkAndShow() throws Exception {
        start();
        StandinPlayer op = server.addPlayer("Op", true);
        server.dispatchCommand(op, "craftmatic item give");
        assertEquals(1, count(op.getInventory(), CRAFTING_TABLE));
        assertTrue(op.getMessages().contains("Gave Op a crafting block activation item."));

        op.getInventory().setItemInMainHand(item(DIAMOND));
        server.dispatchCommand(op, "craftmatic item mark");
        ItemMeta meta = op.getInventory().getItemInMainHand().getItemMeta();
        assertEquals(List.of("craftmatic activator"), meta.getLore());
        // Marking adds the lore line and a valid byte of 1 under the plugin's key.
        assertEquals((byte) 1, meta.getPersistentDataContainer().get(new NamespacedKey(plugin, "valid"), PersistentDataType.BYTE));

        server.dispatchCommand(op, "craftmatic item show");
        String yaml = op.getMessages().stream().filter(m -> m.startsWith("activationItem:")).findFirst().orElseThrow();
        assertTrue(op.getMessages().contains("Click to copy activationItem to clipboard"));
        // The shown YAML becomes the whole config, so after the reload the marked diamond in hand
        // is the activation item.
        Files.writeString(dir.resolve("plugins/Craftmatic/config.yml"), "bStats: false\n" + yaml);
        server.dispatchCommand(op, "craftmatic reload");
        assertEquals(op.getInventory().getItemInMainHand(), plugin.getActivationItem());

        // Give needs a player, so the console gets a refusal.
        server.dispatchCommand(server.getConsoleSender(), "craftmatic item give");
        assertTrue(server.getConsoleSender().getMessages().contains("Craftmatic:give command only supported for players."));
    }

    @Test
    void showListsBlocksWithOwnerAndRate() throws Exception {
        start();
        buildCraftingBlock(item(OAK_LOG));
        server.dispatchCommand(server.getConsoleSender(), "craftmatic show");
        server.dispatchCommand(server.getConsoleSender(), "craftmatic show Steve Alex");

        // Each entry lists the owner, location, short name and the rate in angle brackets, which
        // is 0 because nothing has crafted yet. Each named player gets a count, including zero for
        // a player with no blocks.
        assertEquals(List.of("Craftmatic version 1.0.0", "1 active crafting blocks", "   Steve world(0 64 0) [oak_planks] <0>",
                "Steve has 1 active crafting blocks", "   world(0 64 0) [oak_planks] <0>", "Alex has 0 active crafting blocks"),
                server.getConsoleSender().getMessages());
    }

    @Test
    void dispatcherFiltersByPermission() throws Exception {
        start();
        buildCraftingBlock();
        steve.grant("craftmatic.command.show");
        server.dispatchCommand(steve, "craftmatic");
        server.dispatchCommand(steve, "craftmatic reload");
        server.dispatchCommand(steve, "craftmatic nothing");

        // With only the show permission, the usage lists just show, reload is refused, and an
        // unknown word prints the usage again.
        assertEquals(List.of("Usage: /craftmatic [show]", "You do not have permission to use this command.", "Usage: /craftmatic [show]"),
                steve.getMessages());
        assertEquals(List.of("show"), server.tabComplete(steve, "craftmatic s"));
        assertEquals(List.of(), server.tabComplete(steve, "craftmatic r"));
        // After show, completion offers player names.
        assertEquals(List.of("Steve"), server.tabComplete(steve, "craftmatic show "));
    }
}
