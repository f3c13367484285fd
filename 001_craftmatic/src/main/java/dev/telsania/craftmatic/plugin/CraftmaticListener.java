package dev.telsania.craftmatic.plugin;

import dev.telsania.craftmatic.plugin.operations.Operation;
import dev.telsania.craftmatic.portable.events.ItemFrameLoadedEvent;
import dev.telsania.craftmatic.portable.loggers.LogDesc;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.function.Supplier;

import org.bukkit.Chunk;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.Dropper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

/**
 * Handles Bukkit events on behalf of the Craftmatic plugin.
 */
final class CraftmaticListener implements Listener
{
    /**
     * Create a new listener for events on behalf of the plugin.
     * @param plugin the plugin involved in the listener.
     */
    public CraftmaticListener(CraftmaticPlugin plugin)
    {
        this.plugin = plugin;
    }

    /**
     * Cancel any `BlockDispenseEvent` on a known CraftingBlock, so the dropper acts like a
     * crafting table instead of dispensing things.
     * @param e the BlockDispenseEvent
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockDispense(BlockDispenseEvent e)
    {
        Block block = e.getBlock();

        debug(() -> String.format("BlockDispenseEvent %s", e.getBlock()));

        // The type check comes first so the crafting-block lookup only runs for droppers.
        if (!block.getType().equals(Material.DROPPER))
        {
            return;
        }
        if (!plugin.isKnownCraftingBlock(block))
        {
            return;
        }

        debug(() -> String.format("BlockDispenseEvent %s canceled", e.getBlock().getLocation()));
        e.setCancelled(true);
    }

    /**
     * Let the plugin drop the crafting blocks of an unloaded chunk, unless the chunk is
     * force-loaded.
     * @param e the ChunkUnloadEvent
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onChunkUnload(ChunkUnloadEvent e)
    {
        Chunk chunk = e.getChunk();

        debug(() ->
            String.format("onChunkUnload(%s(%d,%d))", chunk.getWorld().getName(), chunk.getX(), chunk.getZ()));
        // Force-loaded chunks stay in memory, so their crafting blocks are kept.
        if (chunk.isForceLoaded())
        {
            return;
        }
        plugin.onUnloadChunk(chunk);
    }

    /**
     * Restore the activation item in an item frame attached to a crafting block when the frame
     * is damaged.
     * @param e the EntityDamageByEntityEvent
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent e)
    {
        Entity entity = e.getEntity();
        if (!plugin.getPluginConfig().isItemFrame(entity))
        {
            return;
        }

        ItemFrame itemFrame = (ItemFrame) e.getEntity();
        Location itemFrameLocation = itemFrame.getLocation();
        // The frame's block, stepped toward its attached face, is the block the frame hangs on.
        Block attachedBlock = itemFrameLocation.getBlock().getRelative(itemFrame.getAttachedFace());
        CraftingBlock craftingBlock = plugin.findCraftingBlock(attachedBlock.getLocation());
        if (craftingBlock == null)
        {
            trace(() -> "onEntityDamageByEntity() is not a crafting block");
            return;
        }

        // Puts the activation item back into the frame after damage. This only happens when the
        // frame hangs on a known crafting block.
        itemFrame.setItem(plugin.getActivationItem());
        debug(() -> "onEntityDamageByEntity() restored activation item");
    }

    /**
     * Respond to item frame destruction. If the frame hangs on a dropper, its owner is cleared
     * and the crafting block is reset.
     * @param e the HangingBreakEvent
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onHangingBreak(HangingBreakEvent e)
    {
        Entity entity = e.getEntity();
        if (!plugin.getPluginConfig().isItemFrame(entity))
        {
            return;
        }

        ItemFrame itemFrame = (ItemFrame) e.getEntity();
        debug(() -> String.format("Item frame at %s broken", itemFrame.getLocation()));
        Block attachedBlock = itemFrame.getLocation().getBlock().getRelative(itemFrame.getAttachedFace());
        // Only the block type is checked here, not whether it is a known crafting block. The reset
        // is queued rather than run inside the event.
        if (attachedBlock.getType().equals(Material.DROPPER))
        {
            CraftingBlock.clearPlayer(plugin, itemFrame);
            Operation.ResetCraftingBlock op =
                new Operation.ResetCraftingBlock(plugin, attachedBlock);
            plugin.queueOp(op);
        }
    }

    /**
     * Respond to closing the crafting table. The last-known crafting recipe is stored into the
     * crafting block, and the crafting block is enabled again.
     * @param e the InventoryCloseEvent
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onInventoryClose(InventoryCloseEvent e)
    {
        try
        {
            Inventory inventory = e.getInventory();
            if (!inventory.getType().equals(InventoryType.WORKBENCH))
            {
                trace(() -> String.format("onInventoryClose() type is %s", inventory.getType()));
                return;
            }

            // A workbench with no location has no block to map to a crafting block, so it is
            // ignored.
            Location inventoryLocation = e.getInventory().getLocation();
            if (inventoryLocation == null)
            {
                trace(() -> "onInventoryClose() block has no location!");
                return;
            }

            CraftingBlock craftingBlock = plugin.findCraftingBlock(inventoryLocation);
            if (craftingBlock == null)
            {
                trace(() -> "onInventoryClose() is not a crafting block");
                return;
            }

            CraftingInventory craftingInventory = (CraftingInventory) inventory;
            Recipe recipe = craftingInventory.getRecipe();
            // The matrix and result are cloned before setMatrix below overwrites the matrix. The
            // recipe therefore keeps what the player arranged.
            ItemStack[] craftingIngredients = craftingInventory.getMatrix().clone();
            ItemStack result = craftingInventory.getResult();
            ItemStack craftingResult = result == null ? null : result.clone();
            // These are the contents stashed into the dropper when the workbench was opened.
            ItemStack[] dropperIngredients = craftingBlock.getStorageContents().clone();
            debug(() -> String.format(
                "onInventoryClose() %s: %s -> %s", recipe, LogDesc.get(craftingIngredients), LogDesc.get(craftingResult)));

            // The order matters: record the recipe from the arranged matrix, then put the stashed
            // contents back into the matrix, then re-enable the block.
            craftingBlock.setRecipe(recipe, craftingIngredients, craftingResult);
            craftingInventory.setMatrix(dropperIngredients);
            craftingBlock.setEnabled(true);
        }
        catch (NullPointerException ex)
        {
            error(() -> String.format("InventoryCloseEvent() exception: %s", ex));
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            error(() -> String.format("InventoryCloseEvent() backtrace: %s", sw));
        }
    }

    /**
     * Cancel items moving out of a dropper that is a known crafting block.
     * @param e the InventoryMoveItemEvent
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onInventoryMoveItemEvent(InventoryMoveItemEvent e)
    {
        // LOWEST priority cancels the move before later handlers run, so items never leave a
        // crafting-block dropper.
        InventoryHolder holder = e.getSource().getHolder();
        if (holder instanceof Dropper dropper)
        {
            debug(() -> String.format("InventoryMoveItemEvent %s", dropper));
            if (plugin.isKnownCraftingBlock(dropper.getBlock()))
            {
                debug(() -> String.format("InventoryMoveItemEvent %s canceled", dropper.getLocation()));
                e.setCancelled(true);
            }
        }
    }

    /**
     * Response to opening a dropper. If it is a known crafting block, it is swapped into a
     * CraftingInventory. This gives the player a unified inventory to work with.
     * @param e the InventoryOpenEvent
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onInventoryOpenEvent(InventoryOpenEvent e)
    {

        Inventory inventory = e.getInventory();
        InventoryHolder holder = inventory.getHolder();
        if (holder instanceof Dropper dropper)
        {
            Block block = dropper.getBlock();
            if (!block.getType().equals(Material.DROPPER))
            {
                trace(() -> "onInventoryOpenEvent(): is not a dropper");
                return;
            }
            CraftingBlock craftingBlock = plugin.findCraftingBlock(block);
            if (craftingBlock == null)
            {
                trace(() -> "onInventoryOpenEvent is not a crafting block");
                return;
            }

            // The dropper's own inventory view is always cancelled for a crafting block, even when
            // the player is refused below.
            e.setCancelled(true);
            HumanEntity human = e.getPlayer();
            // The cast assumes the opener is a Player.
            Player player = (Player) human;
            if (isProtectedInventory(craftingBlock, player))
            {
                debug(() -> String.format(
                    "onInventoryOpenEvent %s canceled. Player %s is not block owner %s", craftingBlock, e.getPlayer(), craftingBlock.getPlayer()));
                return;
            }

            // With force set to true, Bukkit opens a workbench view even though the block at this
            // location is a dropper.
            InventoryView view = e.getPlayer().openWorkbench(craftingBlock.getLocation(), true);
            if (view == null)
            {
                warn(() -> "onInventoryOpenEvent(): Could not open a workbench view");
                return;
            }
            // The matrix and the dropper storage swap contents. The block stays disabled until
            // onInventoryClose swaps them back.
            CraftingInventory craftingInventory = (CraftingInventory) view.getTopInventory();
            ItemStack[] craftingIngredients = craftingInventory.getMatrix().clone();
            ItemStack[] dropperIngredients = craftingBlock.getStorageContents().clone();
            craftingInventory.setMatrix(dropperIngredients);
            craftingBlock.setStorageContents(craftingIngredients);
            // The block stays disabled while the view is open; onInventoryClose enables it again.
            craftingBlock.setEnabled(false);
            debug(() -> String.format("onInventoryOpenEvent(): %s", view));
        }
    }

    /**
     * Item frame was just loaded into a chunk. We could be restoring the state of a crafting block.
     * The lifecycle method to issue is `ReactivateItemFrame`.
     * @param e the ItemFrameLoadedEvent
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onItemFrameLoadedEvent(ItemFrameLoadedEvent e)
    {
        ItemFrame itemFrame = e.getItemFrame();
        debug(() -> String.format("onItemFrameLoadedEvent(%s)", itemFrame));
        // The work is queued, not done during the load event.
        plugin.queueOp(new Operation.ReactivateItemFrame(plugin, itemFrame));
    }

    /**
     * When a player right-clicks an empty item frame, an operation is queued to add it as a new
     * crafting block frame.
     * @param e the PlayerInteractEntityEvent
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e)
    {
        Entity entity =  e.getRightClicked();
        if (!plugin.getPluginConfig().isItemFrame(entity)) {
            return;
        }

        ItemFrame itemFrame = (ItemFrame) entity;
        ItemStack itemStack = itemFrame.getItem();
        // Only empty frames can become new crafting-block frames. A frame already holding an item
        // is left to normal handling.
        if (!itemStack.getType().isAir())
        {
            trace(() -> "onPlayerInteractEntityEvent(): item frame is not empty");
            return;
        }

        Player player = e.getPlayer();
        Operation.AddNewItemFrame op = new Operation.AddNewItemFrame(plugin, itemFrame, player);
        plugin.queueOp(op);
    }

    /**
     * If the recipe matches an activation item recipe, the crafting result is replaced by the
     * activation item.
     * @param e the PrepareItemCraftEvent
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPrepareItemCraft(PrepareItemCraftEvent e)
    {
        Recipe recipe = e.getRecipe();
        if (recipe == null)
        {
            return;
        }
        trace(() -> String.format("onPrepareItemCraft(%s)", recipe));

        CraftingInventory inventory = e.getInventory();
        List<NamespacedKey> activationItemRecipes = plugin.getActivationItemRecipes();
        debug(() -> String.format("activationItemRecipes -> %s", activationItemRecipes));
        // Only keyed recipes have a NamespacedKey to compare, so other recipes are never replaced.
        if (recipe instanceof Keyed keyedRecipe)
        {
            if (activationItemRecipes.contains(keyedRecipe.getKey()))
            {
                // A clone gives each result its own stack, separate from the shared configured
                // activation item.
                inventory.setResult(plugin.getActivationItem().clone());
            }
        }
    }

    //
    //  P R I V A T E
    //
    private boolean isProtectedInventory(CraftingBlock craftingBlock, Player player)
    {
        // Access is allowed when protection is off, the block has no owner, the player is an
        // operator, or the player's name equals the owner's name exactly.
        CraftmaticConfig config = plugin.getPluginConfig();
        if (!config.getProtectRecipe())
        {
            return false;
        }
        String ownerName = craftingBlock.getPlayer();
        if (ownerName == null)
        {
            return false;
        }
        if (player.isOp())
        {
            return false;
        }
        String playerName = player.getName();
        if (playerName.equals(ownerName))
        {
            return false;
        }

        // The refusal message is sent only when access is denied.
        player.sendMessage(String.format("Crafting block is owned by %s.", ownerName));
        return true;
    }

    //
    //  L O G
    //
    private void debug(Supplier<String> message)
    {
        plugin.debug(message);
    }

    private void error(Supplier<String> message)
    {
        plugin.error(message);
    }

    private void trace(Supplier<String> message)
    {
        plugin.trace(message);
    }

    private void warn(Supplier<String> message)
    {
        plugin.warn(message);
    }

    //
    //  F I E L D
    //
    private final CraftmaticPlugin plugin;
}
