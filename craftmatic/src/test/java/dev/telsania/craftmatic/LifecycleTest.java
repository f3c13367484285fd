/*
 * Checks the plugin from start to stop. It covers what enabling logs and registers, how server
 * versions compare, and which adapter is chosen or refused. It also covers fallbacks for unknown
 * config values, reloading, and display settings both on and off. Finally, it checks that
 * disabling stops crafting and event handling, and how MainThreadOperationMgr spreads a backlog
 * over calls.
 */
package dev.telsania.craftmatic;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.telsania.craftmatic.plugin.BukkitVersion;
import dev.telsania.craftmatic.plugin.Version;
import dev.telsania.craftmatic.portable.operations.MainThreadOperationMgr;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Rotation;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

/** Enabling, reloading, the display settings and disabling. */
class LifecycleTest extends ServerTest {
    @Test
    void enableReadsConfigAndRegistersEverything() throws Exception {
        // bStats: true turns statistics on, and the log says so.
        start("bStats: true");

        assertTrue(logged("Enabled Craftmatic 1.0.0 by [telsania]"));
        assertTrue(logged("Loaded Craftbukkit_1_18_1_R0 specialization."));
        assertTrue(logged("Enabled statistics."));
        // An example config is written next to config.yml.
        assertTrue(dir.resolve("plugins/Craftmatic/config.example.yml").toFile().isFile());
        server.dispatchCommand(server.getConsoleSender(), "craftmatic");
        String usage = server.getConsoleSender().getMessages().get(0);
        // Without arguments, the console's usage text names all three subcommands.
        assertTrue(usage.startsWith("Usage: /craftmatic [") && usage.contains("item") && usage.contains("reload") && usage.contains("show"), usage);
    }

    @Test
    void serverVersionPicksTheAdapterOrRefuses() throws Exception {
        // A lower minor version sorts first.
        assertTrue(new BukkitVersion("1.16.5-R0.1-SNAPSHOT").compareTo(new BukkitVersion("1.18.1-R0.1-SNAPSHOT")) < 0);
        // A release sorts below its own snapshot.
        assertTrue(new BukkitVersion("1.18.1-R0.1").compareTo(new BukkitVersion("1.18.1-R0.1-SNAPSHOT")) < 0);
        // 1.18 sorts below 1.18.0, so a missing part is not treated as equal to zero.
        assertTrue(new Version("1.18").compareTo(new Version("1.18.0")) < 0);
        // Parts compare as numbers, not text, so 9 is below 10.
        assertTrue(new Version("1.9").compareTo(new Version("1.10")) < 0);
        assertThrows(IllegalArgumentException.class, () -> new Version("1.x"));
        // Equal versions hash alike, so a set finds them.
        assertTrue(new HashSet<>(Set.of(new BukkitVersion("1.18.1-R0.1-SNAPSHOT"))).contains(new BukkitVersion("1.18.1-R0.1-SNAPSHOT")));

        // 1.17.1 gets the 1.16.5 adapter.
        System.setProperty("standin.version", "1.17.1-R0.1-SNAPSHOT");
        start();
        assertTrue(logged("Loaded Portable_1_16_5 specialization."));
        server.disablePlugin(plugin);

        System.setProperty("standin.version", "1.15.2-R0.1-SNAPSHOT");
        // Below the minimum version, enabling throws and logs the requirement.
        assertThrows(InstantiationException.class, () -> start());
        assertTrue(logged("requires at least Spigot 1.16.5"));
    }

    @Test
    void configFallsBackOnUnknownValues() throws Exception {
        // Each unknown value is logged and its default used, so crafting still works.
        start("activationItem: NOT_A_MATERIAL", "itemFrames: [ITEM_FRAME, PAINTER]", "inputContainers: [hopper]");

        assertTrue(logged("Did not recognize activation item material."));
        assertTrue(logged("Unrecognized entity type: PAINTER."));
        assertTrue(logged("Unrecognized material type: hopper."));
        assertEquals(new ItemStack(CRAFTING_TABLE), plugin.getActivationItem());
        buildCraftingBlock(item(OAK_LOG));
        inventory(source).addItem(item(OAK_LOG));
        server.tick(20);
        assertEquals(4, count(inventory(destination), OAK_PLANKS));
    }

    @Test
    void reloadRereadsConfigAndFindsBlocks() throws Exception {
        start();
        buildCraftingBlock(item(OAK_LOG));
        // A rewritten config with tickRate 40 takes effect on reload, and the block is found
        // again.
        java.nio.file.Files.writeString(dir.resolve("plugins/Craftmatic/config.yml"), "bStats: false\ntickRate: 40\n");
        server.dispatchCommand(server.getConsoleSender(), "craftmatic reload");
        server.tick(10);

        assertTrue(server.getConsoleSender().getMessages().contains("Craftmatic reload complete."));
        assertTrue(logged("Ticking CraftingBlocks every 40 game ticks."));
        assertEquals(1, plugin.getCraftingBlocks().size());
    }

    @Test
    void displaySettingsShow() throws Exception {
        start("logLevel: DEBUG", "emitParticles: true");
        buildCraftingBlock(item(OAK_LOG));
        Rotation before = frame.getRotation();
        inventory(source).addItem(item(OAK_LOG));
        server.tick(20);

        // DEBUG lines are logged. One craft adds particles, turns the frame one step and names the
        // frame after the result.
        assertTrue(logged("[DEBUG]"));
        assertFalse(world.getParticles().isEmpty());
        assertEquals(before.rotateClockwise(), frame.getRotation());
        assertEquals("oak_planks", frame.getCustomName());
    }

    @Test
    void quietSettingsShowNothing() throws Exception {
        // With each display option off there is no debug output, no particles, no rotation and no
        // name, and the frame stays visible; crafting itself goes on.
        start("showActivity: false", "isCraftedItemVisible: false", "hideFrameWhenValid: false");
        buildCraftingBlock(item(OAK_LOG));
        Rotation before = frame.getRotation();
        inventory(source).addItem(item(OAK_LOG));
        server.tick(20);

        assertEquals(4, count(inventory(destination), OAK_PLANKS));
        assertFalse(logged("[DEBUG]"));
        assertTrue(world.getParticles().isEmpty());
        assertEquals(before, frame.getRotation());
        assertNull(frame.getCustomName());
        assertTrue(frame.isVisible());
    }

    @Test
    void disableRemovesListenersAndTasks() throws Exception {
        start();
        buildCraftingBlock(item(OAK_LOG));
        // After disabling, neither crafting nor the dispense cancellation happens.
        server.disablePlugin(plugin);
        inventory(source).addItem(item(OAK_LOG));
        server.tick(40);
        BlockDispenseEvent dispense = new BlockDispenseEvent(dropper, item(OAK_LOG), new Vector());
        server.getPluginManager().callEvent(dispense);

        assertTrue(logged("Disabled Craftmatic 1.0.0 by [telsania]"));
        assertEquals(0, count(inventory(destination), OAK_PLANKS));
        assertFalse(dispense.isCancelled());
    }

    @Test
    void operationsRunAtLeastMinimumPerTick() throws Exception {
        start();
        MainThreadOperationMgr operationMgr = new MainThreadOperationMgr(plugin.getServices(), 1, 20);
        AtomicInteger done = new AtomicInteger();
        for (int i = 0; i < 45; i++) {
            operationMgr.add(mgr -> done.incrementAndGet());
        }
        // A twentieth of the backlog each time, but never less than one.
        operationMgr.execute();
        // 45 / 20 rounds down to 2.
        assertEquals(2, done.get());
        for (int i = 0; i < 3; i++) {
            operationMgr.execute();
        }
        // The next three calls run 43 / 20 = 2, 41 / 20 = 2 and 39 / 20 = 1, for 7 in all.
        assertEquals(7, done.get());

        // An operation that throws is logged; the ones after it still run.
        MainThreadOperationMgr failingMgr = new MainThreadOperationMgr(plugin.getServices(), 2, 20);
        failingMgr.add(mgr -> { throw new IllegalStateException("op failed"); });
        failingMgr.add(mgr -> done.incrementAndGet());
        // With 2 as the first argument, both queued operations run in one call even though 2 / 20
        // is 0.
        failingMgr.execute();
        assertEquals(8, done.get());
    }
}
