/*
 * Checks three things about chunks. A crafting block stays listed when a forced chunk refuses to
 * unload. It leaves the plugin's list when its chunk really unloads, and it comes back, still
 * crafting, when the chunk loads again. On an older server version, a loaded chunk is searched
 * only after the configured delay.
 */
package dev.telsania.craftmatic;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Chunk;
import org.junit.jupiter.api.Test;

/** Crafting blocks follow their chunk. */
class ChunkTest extends ServerTest {
    @Test
    void blocksStopWithTheirChunkAndComeBack() throws Exception {
        start();
        buildCraftingBlock(item(OAK_LOG));
        Chunk chunk = dropper.getChunk();
        chunk.setForceLoaded(true);
        world.unloadChunk(0, 0);
        server.tick(5);
        assertEquals(1, plugin.getCraftingBlocks().size());

        chunk.setForceLoaded(false);
        world.unloadChunk(0, 0);
        server.tick(5);
        assertTrue(plugin.getCraftingBlocks().isEmpty());

        world.loadChunk(0, 0, false);
        server.tick(5);
        assertEquals(1, plugin.getCraftingBlocks().size());
        inventory(source).addItem(item(OAK_LOG));
        server.tick(20);
        assertEquals(4, count(inventory(destination), OAK_PLANKS));
    }

    @Test
    void olderServerScansLoadedChunkAfterDelay() throws Exception {
        // The standin.version property selects the older server version for this start, and
        // chunkLoadSearchDelay is set to 40 ticks.
        System.setProperty("standin.version", "1.16.5-R0.1-SNAPSHOT");
        start("chunkLoadSearchDelay: 40");
        buildCraftingBlock(item(OAK_LOG));
        world.unloadChunk(0, 0);
        server.tick(5);
        world.loadChunk(0, 0, false);
        server.tick(20);
        assertTrue(plugin.getCraftingBlocks().isEmpty());

        // Twenty ticks after the load nothing has been found; 30 more ticks pass the 40-tick
        // delay.
        server.tick(30);
        assertEquals(1, plugin.getCraftingBlocks().size());
    }
}
