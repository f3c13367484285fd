/*
 * Builds a crafting block on the shared layout and checks each stage of its life. The stages are
 * creation with the owner record, storing the pattern through the workbench, rejecting unusable
 * grids, and crafting from source to destination. Further tests cover reserved source slots, full
 * or cancelled output, input type limits, dropping without a destination, owner protection,
 * blocked dispensing, resetting, redstone power and the activation-item recipe.
 */
package dev.telsania.craftmatic;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.telsania.craftmatic.plugin.containers.RegularContainer;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Container;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

/** A crafting block from its creation to its reset. */
class CraftingBlockTest extends ServerTest {
    @Test
    void playerCreatesCraftingBlock() throws Exception {
        start();
        buildCraftingBlock();

        assertTrue(logged("Steve created crafting block at world(0 64 0)"));
        // A valid block hides its frame by default.
        assertFalse(frame.isVisible());
        assertEquals("Steve", frame.getPersistentDataContainer().get(new NamespacedKey(plugin, "player"), PersistentDataType.STRING));
        assertEquals(1, plugin.getCraftingBlocks().size());
    }

    @Test
    void closingTheWorkbenchStoresThePattern() throws Exception {
        start();
        buildCraftingBlock();
        setRecipe(steve, item(OAK_LOG));
        assertEquals(OAK_LOG, inventory(dropper).getItem(0).getType());

        steve.openContainer(dropper);
        // Opening the dropper shows a workbench whose grid is the stored pattern, and closing it
        // writes the pattern back unchanged.
        assertEquals(OAK_LOG, ((CraftingInventory) steve.getOpenInventory().getTopInventory()).getMatrix()[0].getType());
        steve.closeInventory();
        assertEquals(OAK_LOG, inventory(dropper).getItem(0).getType());
    }

    @Test
    void unusableGridIsHandedBack() throws Exception {
        start();
        buildCraftingBlock();
        // Two logs in one slot are not accepted as a pattern and go back to the player. A lone
        // dirt block, which matches no recipe, goes back too.
        setRecipe(steve, new ItemStack(OAK_LOG, 2));
        assertNull(inventory(dropper).getItem(0));
        assertEquals(2, count(steve.getInventory(), OAK_LOG));

        setRecipe(steve, item(DIRT));
        assertNull(inventory(dropper).getItem(0));
        assertEquals(1, count(steve.getInventory(), DIRT));
    }

    @Test
    void craftsFromSourceIntoDestination() throws Exception {
        start();
        buildCraftingBlock();
        setRecipe(steve, item(OAK_LOG));
        inventory(source).addItem(new ItemStack(OAK_LOG, 1));
        server.tick(20);

        // One log gives four planks and leaves the source empty.
        assertEquals(4, count(inventory(destination), OAK_PLANKS));
        assertEquals(0, count(inventory(source), OAK_LOG));

        // A snapshot applied to a container whose state was read before reaches the block.
        RegularContainer container = new RegularContainer(destination.getLocation());
        container.getInventory();
        Inventory replacement = Bukkit.createInventory(null, 27);
        replacement.addItem(new ItemStack(OAK_PLANKS, 8));
        container.applySnapshotInventory(replacement);
        assertEquals(8, count(inventory(destination), OAK_PLANKS));
    }

    @Test
    void namedSourceKeepsOneItemPerSlot() throws Exception {
        start();
        buildCraftingBlock();
        setRecipe(steve, item(OAK_LOG));
        Container named = (Container) source.getState();
        named.setCustomName("keep");
        // update(true, false) writes the name to the block without physics, and the named source
        // then reserves one item per slot.
        named.update(true, false);
        inventory(source).addItem(new ItemStack(OAK_LOG, 2));
        server.tick(60);

        // Of the two logs in one slot, one is kept and one is crafted into four planks.
        assertEquals(1, count(inventory(source), OAK_LOG));
        assertEquals(4, count(inventory(destination), OAK_PLANKS));
    }

    @Test
    void fullOrCancelledOutputTakesNothing() throws Exception {
        start();
        buildCraftingBlock();
        setRecipe(steve, item(OAK_LOG));
        // All 27 slots full of dirt leave no room for planks, so the log stays in the source.
        for (int slot = 0; slot < 27; slot++) {
            inventory(destination).setItem(slot, new ItemStack(DIRT, 64));
        }
        inventory(source).addItem(item(OAK_LOG));
        server.tick(40);
        assertEquals(1, count(inventory(source), OAK_LOG));

        inventory(destination).setStorageContents(new ItemStack[27]);
        // Cancelling every item move also stops crafting: nothing is taken or delivered.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void cancel(InventoryMoveItemEvent e) {
                e.setCancelled(true);
            }
        }, plugin);
        server.tick(40);
        assertEquals(1, count(inventory(source), OAK_LOG));
        assertEquals(0, count(inventory(destination), OAK_PLANKS));
    }

    @Test
    void unlistedContainerTypesAreNotUsed() throws Exception {
        // Only barrels count as input, so the chest source is never drawn from.
        start("inputContainers: [BARREL]");
        buildCraftingBlock();
        setRecipe(steve, item(OAK_LOG));
        inventory(source).addItem(item(OAK_LOG));
        server.tick(40);

        assertEquals(1, count(inventory(source), OAK_LOG));
    }

    @Test
    void dropsResultsWithoutDestination() throws Exception {
        start();
        buildCraftingBlock();
        setRecipe(steve, item(OAK_LOG));
        // With air in front there is no destination, so the planks are dropped instead.
        destination.setType(AIR);
        inventory(source).addItem(item(OAK_LOG));
        server.tick(20);

        Item dropped = world.getEntities().stream().filter(e -> e instanceof Item).map(e -> (Item) e)
                .filter(i -> i.getItemStack().getType() == OAK_PLANKS).findFirst().orElseThrow();
        assertEquals(4, dropped.getItemStack().getAmount());
        // The drop sits at x 1.5, the centre of the block in front, and moves east at 0.33.
        assertEquals(1.5, dropped.getLocation().getX());
        assertEquals(new Vector(0.33, 0, 0), dropped.getVelocity());
    }

    @Test
    void protectedBlockOpensOnlyForItsOwner() throws Exception {
        start("protectRecipe: true");
        buildCraftingBlock();
        StandinPlayer alex = server.addPlayer("Alex", false);

        // With protectRecipe on, only the owner may open the block. Alex gets no view and a
        // message naming Steve.
        assertNull(alex.openContainer(dropper));
        assertTrue(alex.getMessages().contains("Crafting block is owned by Steve."));
        steve.openContainer(dropper);
        assertEquals(org.bukkit.event.inventory.InventoryType.WORKBENCH, steve.getOpenInventory().getTopInventory().getType());
    }

    @Test
    void dropperNeitherDispensesNorGivesUpItems() throws Exception {
        start();
        buildCraftingBlock();
        BlockDispenseEvent dispense = new BlockDispenseEvent(dropper, item(OAK_LOG), new Vector());
        server.getPluginManager().callEvent(dispense);
        InventoryMoveItemEvent move = new InventoryMoveItemEvent(inventory(dropper), item(OAK_LOG), inventory(destination), true);
        server.getPluginManager().callEvent(move);

        // The dropper's own dispensing and item moves out of its inventory are both cancelled, so
        // the pattern stays in place.
        assertTrue(dispense.isCancelled());
        assertTrue(move.isCancelled());
    }

    @Test
    void hittingRestoresAndBreakingResets() throws Exception {
        start();
        buildCraftingBlock();
        setRecipe(steve, item(OAK_LOG));
        // A hit leaves the activation item in the frame.
        steve.hit(frame);
        assertEquals(CRAFTING_TABLE, frame.getItem().getType());

        // Breaking the frame clears the owner, removes the block, empties the dropper and drops
        // the pattern log into the world.
        steve.breakFrame(frame);
        server.tick();
        assertNull(frame.getPersistentDataContainer().get(new NamespacedKey(plugin, "player"), PersistentDataType.STRING));
        assertTrue(plugin.getCraftingBlocks().isEmpty());
        assertNull(inventory(dropper).getItem(0));
        assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof Item i && i.getItemStack().getType() == OAK_LOG));
    }

    @Test
    void poweredBlockStops() throws Exception {
        start("disableWhenPowered: true");
        buildCraftingBlock();
        setRecipe(steve, item(OAK_LOG));
        inventory(source).addItem(item(OAK_LOG));
        // A redstone block on top powers the dropper. With disableWhenPowered on, crafting waits
        // until the redstone block is removed.
        world.setBlock(0, 65, 0, REDSTONE_BLOCK, BlockFace.NORTH);
        server.tick(40);
        assertEquals(0, count(inventory(destination), OAK_PLANKS));

        world.setBlock(0, 65, 0, AIR, BlockFace.NORTH);
        server.tick(20);
        assertEquals(4, count(inventory(destination), OAK_PLANKS));
    }

    @Test
    void listedRecipeYieldsActivationItem() throws Exception {
        // Listing the stick recipe makes its workbench result the activation item, a crafting
        // table by default.
        start("activationItemRecipes: ['minecraft:stick']");
        steve = server.addPlayer("Steve", false);
        InventoryView view = steve.openWorkbench(null, true);
        CraftingInventory workbench = (CraftingInventory) view.getTopInventory();
        workbench.setMatrix(new ItemStack[] {item(OAK_PLANKS), null, null, item(OAK_PLANKS), null, null, null, null, null});
        server.getPluginManager().callEvent(new PrepareItemCraftEvent(workbench, view, false));

        assertEquals(CRAFTING_TABLE, workbench.getResult().getType());
    }
}
