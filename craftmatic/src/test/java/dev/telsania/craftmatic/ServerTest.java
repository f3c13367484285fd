package dev.telsania.craftmatic;

import dev.telsania.craftmatic.plugin.CraftmaticPlugin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Container;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinPlayer;
import standin.StandinServer;
import standin.StandinWorld;

/**
 * Loads the plug-in on the stand-in server the way a server does, and builds a crafting block:
 * a dropper facing east between a source chest (west) and a destination chest (east).
 */
abstract class ServerTest {
    @TempDir
    Path dir;

    StandinServer server;
    StandinWorld world;
    CraftmaticPlugin plugin;
    StandinPlayer steve;
    Block dropper;
    Block source;
    Block destination;
    ItemFrame frame;

    @AfterEach
    void stopServer() {
        // Skips a plug-in the test already disabled, or one never loaded because start failed.
        if (plugin != null && plugin.isEnabled()) {
            server.disablePlugin(plugin);
        }
        // Cleared so a version set by one test does not reach the next.
        System.clearProperty("standin.version");
    }

    /** Starts with the given config.yml lines over the shipped defaults (bStats off unless named). */
    void start(String... config) throws Exception {
        server = new StandinServer(dir.toFile());
        world = (StandinWorld) server.getWorlds().get(0);
        Path data = dir.resolve("plugins/Craftmatic");
        Files.createDirectories(data);
        List<String> lines = new java.util.ArrayList<>(List.of(config));
        if (lines.stream().noneMatch(l -> l.startsWith("bStats"))) {
            lines.add("bStats: false");
        }
        Files.write(data.resolve("config.yml"), lines);
        plugin = (CraftmaticPlugin) server.loadPlugin(getClass().getClassLoader());
        server.enablePlugin(plugin);
        server.tick(10);
    }

    /** Steve puts the activation item into an empty frame on a dropper holding the pattern. */
    void buildCraftingBlock(ItemStack... pattern) {
        dropper = world.setBlock(0, 64, 0, Material.DROPPER, BlockFace.EAST);
        // copyOf pads a short pattern with nulls to nine slots, filling from the first.
        inventory(dropper).setStorageContents(Arrays.copyOf(pattern, 9));
        source = world.setBlock(-1, 64, 0, Material.CHEST, BlockFace.NORTH);
        destination = world.setBlock(1, 64, 0, Material.CHEST, BlockFace.NORTH);
        frame = world.spawnItemFrame(dropper, BlockFace.NORTH);
        steve = server.addPlayer("Steve", false);
        // Must match the configured activation item, a crafting table unless config.yml sets
        // another.
        steve.getInventory().setItemInMainHand(new ItemStack(Material.CRAFTING_TABLE));
        steve.interact(frame);
        server.tick();
    }

    /** The player opens the crafting block, lays out the grid and closes it. */
    void setRecipe(StandinPlayer player, ItemStack... grid) {
        player.openContainer(dropper);
        // Opening the dropper shows a crafting grid, not the dropper's own slots.
        CraftingInventory workbench = (CraftingInventory) player.getOpenInventory().getTopInventory();
        workbench.setMatrix(Arrays.copyOf(grid, 9));
        player.closeInventory();
    }

    static Inventory inventory(Block block) {
        return ((Container) block.getState()).getInventory();
    }

    static int count(Inventory inventory, Material type) {
        // Empty slots are null and skipped; amounts of all matching stacks are summed.
        return Arrays.stream(inventory.getContents()).filter(i -> i != null && i.getType() == type).mapToInt(ItemStack::getAmount).sum();
    }

    static ItemStack item(Material type) {
        return new ItemStack(type);
    }

    boolean logged(String text) {
        return server.getLog().stream().anyMatch(line -> line.contains(text));
    }
}
