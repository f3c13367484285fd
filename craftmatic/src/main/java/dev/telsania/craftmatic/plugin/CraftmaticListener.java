package dev.telsania.craftmatic.plugin;

import dev.telsania.craftmatic.plugin.operations.Operation;
import dev.telsania.craftmatic.portable.events.ItemFrameLoadedEvent;
import dev.telsania.craftmatic.portable.loggers.LogDesc;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collection;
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
import org.bukkit.inventory.ComplexRecipe;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

/**
 * The plugin listener class that handles the plugin's events.
 */
final class CraftmaticListener implements Listener {
    /**
     * The {@link CraftmaticPlugin} this {@link CraftmaticListener} uses.
     */
    private final CraftmaticPlugin plugin;

    /**
     * Creates a new {@link CraftmaticListener} that is controlled by
     * the specified {@link CraftmaticPlugin plugin}.
     *
     * @param plugin the {@link CraftmaticPlugin} object
     */
    public CraftmaticListener(final CraftmaticPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Cancels dispensing from droppers that are known crafting blocks.
     *
     * @param e the {@link BlockDispenseEvent event}
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockDispense(final BlockDispenseEvent e) {
        final Block block = e.getBlock();
        debug(() -> String.format("BlockDispenseEvent %s",
                e.getBlock()));
        // A cheap type check first, so the plugin lookup runs only for droppers.
        if (!block.getType().equals(Material.DROPPER)) {
            return;
        }
        if (!plugin.isKnownCraftingBlock(block)) {
            return;
        }
        debug(() -> String.format("BlockDispenseEvent %s canceled",
                e.getBlock().getLocation()));
        // A crafting block's dropper must not fire out its stored ingredients.
        e.setCancelled(true);
    }

    /**
     * Notifies the plugin when a chunk that is not force-loaded unloads.
     *
     * @param e the {@link ChunkUnloadEvent event}
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onChunkUnload(final ChunkUnloadEvent e) {
        final Chunk chunk = e.getChunk();
        debug(() -> String.format("onChunkUnload(%s(%d,%d))",
                chunk.getWorld().getName(),
                chunk.getX(),
                chunk.getZ()));
        // Force-loaded chunks still fire unload events but their blocks stay loaded, so the plugin
        // is not told about them.
        if (chunk.isForceLoaded()) {
            return;
        }
        plugin.onUnloadChunk(chunk);
    }

    /**
     * Restores the {@link CraftmaticPlugin#getActivationItem() activation item} in an
     * {@link ItemFrame} attached to a crafting block when the frame is damaged.
     *
     * @param e the {@link EntityDamageByEntityEvent event}
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityDamageByEntity(final EntityDamageByEntityEvent e) {
        final Entity entity = e.getEntity();
        if (!plugin.getPluginConfig().isItemFrame(entity)) {
            return;
        }
        final ItemFrame itemFrame = (ItemFrame) e.getEntity();
        final Location itemFrameLocation = itemFrame.getLocation();
        final Block attachedBlock = itemFrameLocation
                .getBlock()
                .getRelative(itemFrame.getAttachedFace());
        final CraftingBlock craftingBlock = plugin.findCraftingBlock(attachedBlock.getLocation());
        if (craftingBlock == null) {
            trace(() -> "onEntityDamageByEntity() is not a crafting block");
            return;
        }
        // Cancelled so the server does not knock the item out of a crafting block's frame; the
        // activation item is put back into the frame.
        e.setCancelled(true);
        itemFrame.setItem(plugin.getActivationItem());
        debug(() -> "onEntityDamageByEntity() restored activation item");
    }

    /**
     * Resets the crafting block when the item frame attached to its dropper breaks.
     *
     * @param e the {@link HangingBreakEvent event}
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onHangingBreak(final HangingBreakEvent e) {
        final Entity entity = e.getEntity();
        if (!plugin.getPluginConfig().isItemFrame(entity)) {
            return;
        }
        final ItemFrame itemFrame = (ItemFrame) e.getEntity();
        debug(() -> String.format("Item frame at %s broken", itemFrame.getLocation()));
        final Block attachedBlock = itemFrame
                .getLocation()
                .getBlock()
                .getRelative(itemFrame.getAttachedFace());
        // Only the block type is checked, not whether it is a known crafting block, so breaking a
        // frame on any dropper clears its owner and queues a reset.
        if (!attachedBlock.getType().equals(Material.DROPPER)) {
            // Not attached to a dropper, so not a crafting block.
            return;
        }

        // Clear the owner and reset the crafting block.
        CraftingBlock.clearPlayer(plugin, itemFrame);
        // The reset is queued rather than done here so it runs outside the event.
        final var op = new Operation.ResetCraftingBlock(plugin, attachedBlock);
        plugin.queueOp(op);
    }

    /**
     * Sets the recipe for the crafting block from the closed workbench view.
     *
     * <p>The crafting block is enabled when the recipe is supported; otherwise its recipe is reset.
     *
     * @param e the {@link InventoryCloseEvent event}
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onInventoryClose(final InventoryCloseEvent e) {
        try {
            final Inventory inventory = e.getInventory();
            if (!inventory.getType().equals(InventoryType.WORKBENCH)) {
                trace(() -> String.format("onInventoryClose() type is %s", inventory.getType()));
                return;
            }
            final Location inventoryLocation = e.getInventory().getLocation();
            if (inventoryLocation == null) {
                trace(() -> "onInventoryClose() block has no location!");
                return;
            }
            final CraftingBlock craftingBlock = plugin.findCraftingBlock(inventoryLocation);
            if (craftingBlock == null) {
                trace(() -> "onInventoryClose() is not a crafting block");
                return;
            }
            final CraftingInventory craftingInventory = (CraftingInventory) inventory;
            final Recipe recipe = craftingInventory.getRecipe();
            // Both arrays are cloned before any setMatrix call so later writes to the inventory
            // cannot change the ingredients passed to setRecipe.
            final ItemStack[] craftingIngredients = craftingInventory.getMatrix().clone();
            final ItemStack[] dropperIngredients = craftingBlock.getStorageContents().clone();
            if (recipe == null) {
                debug(() -> String.format("onInventoryClose() no recipe for: %s",
                        LogDesc.get(craftingIngredients)));
                craftingBlock.resetRecipe(dropperIngredients);
                return;
            }
            if (!isSupportedRecipe(recipe)) {
                debug(() -> String.format("onInventoryClose() %s: cannot support ingredient stacks in recipes",
                        recipe));
                craftingBlock.resetRecipe(dropperIngredients);
                return;
            }
            // A recipe may itself allow single items yet be matched from a grid holding stacks of
            // two or more; such a grid is rejected as well, since each crafting uses one of every
            // item.
            if (hasStackedItem(Arrays.asList(craftingIngredients))) {
                debug(() -> String.format("onInventoryClose() %s: cannot support ingredient stacks in crafting blocks",
                        recipe));
                craftingBlock.resetRecipe(dropperIngredients);
                return;
            }
            final ItemStack result = craftingInventory.getResult();
            final ItemStack craftingResult = result == null ? null : result.clone();
            debug(() -> String.format("onInventoryClose() %s: %s -> %s",
                    recipe,
                    LogDesc.get(craftingIngredients),
                    LogDesc.get(craftingResult)));
            // The matrix gets the dropper's stored items back and the recipe remembers the
            // workbench grid, undoing the swap made when the view was opened; the grid is cloned
            // above because setMatrix overwrites it.
            craftingInventory.setMatrix(dropperIngredients);
            craftingBlock.setRecipe(recipe, craftingIngredients, craftingResult);
            // Any runtime failure other than a null pointer escapes this handler; a null pointer
            // is logged with its full stack trace and the close still completes.
            craftingBlock.setEnabled(true);
        } catch (NullPointerException ex) {
            error(() -> String.format("InventoryCloseEvent() exception: %s", ex));
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            error(() -> String.format("InventoryCloseEvent() backtrace: %s", sw));
        }
    }

    /**
     * Prevents items from being moved out of a crafting block's dropper.
     *
     * @param e the {@link InventoryMoveItemEvent}
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onInventoryMoveItemEvent(final InventoryMoveItemEvent e) {
        // Runs at LOWEST so later listeners see the move already cancelled.
        final InventoryHolder holder = e.getSource().getHolder();
        if (holder instanceof Dropper dropper) {
            debug(() -> String.format("InventoryMoveItemEvent %s", dropper));
            // Stops hoppers and other containers from pulling ingredients out of a crafting
            // block's dropper.
            if (plugin.isKnownCraftingBlock(dropper.getBlock())) {
                debug(() -> String.format("InventoryMoveItemEvent %s canceled", dropper.getLocation()));
                e.setCancelled(true);
            }
        }
    }

    /**
     * Blocks the opening of any dropper that is a crafting block and opens
     * a workbench view instead.
     *
     * @param e the {@link InventoryOpenEvent event}
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onInventoryOpenEvent(final InventoryOpenEvent e) {
        final Inventory inventory = e.getInventory();
        final InventoryHolder holder = inventory.getHolder();
        if (holder instanceof Dropper dropper) {
            final Block block = dropper.getBlock();
            if (!block.getType().equals(Material.DROPPER)) {
                trace(() -> "onInventoryOpenEvent(): is not a dropper");
                return;
            }
            final CraftingBlock craftingBlock = plugin.findCraftingBlock(block);
            if (craftingBlock == null) {
                trace(() -> "onInventoryOpenEvent is not a crafting block");
                return;
            }
            // Cancelled before the ownership check, so a protected player never sees the dropper's
            // own inventory either.
            e.setCancelled(true);
            // The cast assumes only players open dropper inventories.
            final Player player = (Player) e.getPlayer();
            if (isProtectedInventory(craftingBlock, player)) {
                debug(() -> String.format("onInventoryOpenEvent %s canceled. Player %s is not block owner %s",
                        craftingBlock,
                        e.getPlayer(),
                        craftingBlock.getPlayer()));
                return;
            }
            // The workbench is bound to the crafting block's location, which lets the close
            // handler find the block again through the inventory location.
            final InventoryView view = e.getPlayer().openWorkbench(craftingBlock.getLocation(), true);
            if (view == null) {
                warn(() -> "onInventoryOpenEvent(): Could not open a workbench view");
                return;
            }
            final CraftingInventory craftingInventory = (CraftingInventory) view.getTopInventory();
            final ItemStack[] craftingIngredients = craftingInventory.getMatrix().clone();
            final ItemStack[] dropperIngredients = craftingBlock.getStorageContents().clone();
            craftingInventory.setMatrix(dropperIngredients);
            // Swap contents: the grid shows what the dropper held, and the dropper keeps whatever
            // the fresh workbench matrix held, so nothing is lost when the close handler swaps
            // them back.
            craftingBlock.setStorageContents(craftingIngredients);
            // The block stays disabled while a player edits it; it is only re-enabled on close
            // when a supported recipe is found.
            craftingBlock.setEnabled(false);
            debug(() -> String.format("onInventoryOpenEvent(): %s", view));
        }
    }

    /**
     * Queues an {@link Operation.ReactivateItemFrame} for a loaded item frame so that
     * its activation item can be restored.
     *
     * @param e the {@link ItemFrameLoadedEvent event}
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onItemFrameLoadedEvent(final ItemFrameLoadedEvent e) {
        final ItemFrame itemFrame = e.getItemFrame();
        debug(() -> String.format("onItemFrameLoadedEvent(%s)", itemFrame));
        plugin.queueOp(new Operation.ReactivateItemFrame(plugin, itemFrame));
    }


    /**
     * Queues an {@link Operation.AddNewItemFrame} when a player right-clicks an empty item frame.
     *
     * @param e the {@link PlayerInteractEntityEvent event}
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onPlayerInteractEntityEvent(final PlayerInteractEntityEvent e) {
        final Entity entity = e.getRightClicked();
        if (!plugin.getPluginConfig().isItemFrame(entity)) {
            return;
        }
        final ItemFrame itemFrame = (ItemFrame) entity;
        final ItemStack itemStack = itemFrame.getItem();
        // Only an empty frame can become a new crafting block frame; a frame holding an item is
        // left to normal handling.
        if (!itemStack.getType().isAir()) {
            trace(() -> "onPlayerInteractEntityEvent(): item frame is not empty");
            return;
        }
        final Player player = e.getPlayer();
        final var op = new Operation.AddNewItemFrame(plugin, itemFrame, player);
        plugin.queueOp(op);
    }

    /**
     * Sets the crafting result to the {@link CraftmaticPlugin#getActivationItem() activation item}
     * when the prepared recipe is one of the plugin's activation item recipes.
     *
     * @param e the {@link PrepareItemCraftEvent event}
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPrepareItemCraft(final PrepareItemCraftEvent e) {
        final Recipe recipe = e.getRecipe();
        if (recipe == null) {
            return;
        }
        trace(() -> String.format("onPrepareItemCraft(%s)",
                recipe));
        final CraftingInventory inventory = e.getInventory();
        final List<NamespacedKey> activationItemRecipes = plugin.getActivationItemRecipes();
        debug(() -> String.format("activationItemRecipes -> %s", activationItemRecipes));
        // Only keyed recipes can match; a recipe without a key never yields the activation item.
        // The item is cloned so the crafting result never shares the plugin's instance.
        if ((recipe instanceof Keyed keyedRecipe) && activationItemRecipes.contains(keyedRecipe.getKey())) {
            inventory.setResult(plugin.getActivationItem().clone());
        }
    }

    /**
     * Determines if any item in a collection of {@link ItemStack ItemStacks} has
     * an amount greater than one.
     *
     * @param itemStacks the {@link ItemStack} {@link Collection}
     * @return {@code true} if any item has an amount greater than one
     */
    private boolean hasStackedItem(final Collection<ItemStack> itemStacks) {
        // Empty slots are null and are skipped; an empty collection yields false.
        for (final ItemStack itemStack : itemStacks) {
            if (itemStack == null) {
                continue;
            }
            if (itemStack.getAmount() > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determines if the {@link Player} is prevented from opening the
     * specified {@link CraftingBlock} because recipe protection is on and the
     * crafting block is owned by another player.
     *
     * <p>Operators are never prevented. A prevented player is sent a message.
     *
     * @param craftingBlock the {@link CraftingBlock}
     * @param player        the {@link Player}
     * @return {@code true} if the crafting block is protected from the player
     */
    private boolean isProtectedInventory(final CraftingBlock craftingBlock, final Player player) {
        final CraftmaticConfig config = plugin.getPluginConfig();
        if (!config.getProtectRecipe()) {
            return false;
        }
        final String ownerName = craftingBlock.getPlayer();
        // A block with no owner is open to everyone.
        if (ownerName == null) {
            return false;
        }
        if (player.isOp()) {
            return false;
        }
        final String playerName = player.getName();
        // Ownership is matched by player name, so it compares names, not accounts.
        if (playerName.equals(ownerName)) {
            return false;
        }
        player.sendMessage(String.format("Crafting block is owned by %s.", ownerName));
        return true;
    }

    /**
     * Determines if a {@link Recipe} is a supported type.
     *
     * <p>Shaped, shapeless and complex recipes are supported.
     *
     * <p>Shaped and shapeless recipes are not supported if they contain stacked items.
     *
     * @param recipe the {@link Recipe}
     * @return {@code true} if the recipe type is supported
     */
    private boolean isSupportedRecipe(final Recipe recipe) {
        if (recipe instanceof ShapedRecipe shapedRecipe) {
            final Collection<ItemStack> ingredients = shapedRecipe.getIngredientMap().values();
            return !hasStackedItem(ingredients);
        }
        if (recipe instanceof ShapelessRecipe shapelessRecipe) {
            final List<ItemStack> ingredients = shapelessRecipe.getIngredientList();
            return !hasStackedItem(ingredients);
        }
        // Complex recipes are accepted without an ingredient check, since they expose no
        // ingredient list here.
        if (recipe instanceof ComplexRecipe) {
            return true;
        }
        // Any other recipe type, such as furnace recipes, is unsupported.
        return false;
    }

    /**
     * Forwards a debug logging message to the plugin.
     *
     * @param message the logging message as a {@link Supplier Supplier&lt;String&gt;}
     */
    private void debug(final Supplier<String> message) {
        plugin.debug(message);
    }

    /**
     * Forwards an error logging message to the plugin.
     *
     * @param message the logging message as a {@link Supplier Supplier&lt;String&gt;}
     */
    private void error(final Supplier<String> message) {
        plugin.error(message);
    }

    /**
     * Forwards a trace logging message to the plugin.
     *
     * @param message the logging message as a {@link Supplier Supplier&lt;String&gt;}
     */
    private void trace(final Supplier<String> message) {
        plugin.trace(message);
    }

    /**
     * Forwards a warning logging message to the plugin.
     *
     * @param message the logging message as a {@link Supplier Supplier&lt;String&gt;}
     */
    private void warn(final Supplier<String> message) {
        plugin.warn(message);
    }
}
