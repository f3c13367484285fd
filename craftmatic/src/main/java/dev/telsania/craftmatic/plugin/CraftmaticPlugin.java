/*
 * Runs automated crafting blocks on the main server thread. The constructor picks a server-version
 * adapter. load() builds the logger, config, operation queue and recipe manager, queues a world
 * scan, registers listeners, and starts a task that calls onTick() every server tick. onTick()
 * drains queued operations, then walks craftingBlockMap, pruning dead entries. It crafts with
 * blocks whose tickRate interval has passed: it checks the source inventory, delivers output to a
 * container or drops it, and only then consumes the ingredients. unload() tears this down in
 * reverse, and reload() is unload() followed by load().
 */
package dev.telsania.craftmatic.plugin;

import dev.telsania.craftmatic.Craftbukkit_1_16_5_R0.Portable_1_16_5;
import dev.telsania.craftmatic.Craftbukkit_1_18_1_R0.Portable_1_18_1;
import dev.telsania.craftmatic.plugin.containers.IContainer;
import dev.telsania.craftmatic.plugin.operations.Operation;
import dev.telsania.craftmatic.portable.Helpers;
import dev.telsania.craftmatic.portable.IOperation;
import dev.telsania.craftmatic.portable.IPluginServices;
import dev.telsania.craftmatic.portable.IPortable;
import dev.telsania.craftmatic.portable.loggers.ColorLogger;
import dev.telsania.craftmatic.portable.loggers.LogDesc;
import dev.telsania.craftmatic.portable.operations.MainThreadOperationMgr;
import dev.telsania.craftmatic.recipemgr.CraftmaticRecipeMgr;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;
import java.util.logging.Level;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

public class CraftmaticPlugin extends JavaPlugin {
    private final static int B_STATS_PLUGIN_ID = 15745;
    /**
     * Adapter classes keyed by the lowest Bukkit version each supports, ordered by BukkitVersion's
     * comparison so floorEntry can pick the nearest one not above the running server.
     */
    private static final TreeMap<BukkitVersion, Class<? extends IPortable>> PORTABLE_MAP = new TreeMap<BukkitVersion, Class<? extends IPortable>>() {{
        put(new BukkitVersion("1.16.5-R0.1-SNAPSHOT"), Portable_1_16_5.class);
        put(new BukkitVersion("1.18.1-R0.1-SNAPSHOT"), Portable_1_18_1.class);
    }};
    /**
     * Passed to the adapter and the operation manager so they can reach the plugin, the server,
     * the queue and logging through IPluginServices.
     */
    private final PluginServices pluginServices = new PluginServices(this);
    /**
     * Known crafting blocks keyed by their block. Entries are added only through addCraftingBlock
     * and removed by onTick's iterator or resetCraftingBlock.
     */
    private final Map<Block, CraftingBlock> craftingBlockMap = new HashMap<>();
    private final IPortable portable;
    private final RecipeCache recipeCache;

    private PluginManager pluginManager;
    private CraftmaticConfig config;
    private CraftmaticListener craftmaticListener;
    private CraftmaticRecipeMgr recipeMgr;
    private ColorLogger logger;

    private MainThreadOperationMgr operationMgr;

    /**
     * tickCount counts server ticks since load and is compared against each block's last tick.
     * tickRate is the minimum number of ticks between crafts of one block. tickDelay cycles
     * through 1..tickRate to stagger new blocks.
     */
    private BukkitRunnable tickTask;
    private long tickRate = 20;
    private long tickCount = 0;
    private long tickDelay = 0;

    public CraftmaticPlugin() throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        BukkitVersion version = new BukkitVersion(Bukkit.getBukkitVersion());
        // floorEntry returns the adapter with the greatest key not above the running version. It
        // is null only when the server is older than every key, which aborts construction.
        Map.Entry<BukkitVersion, Class<? extends IPortable>> portableEntry = PORTABLE_MAP.floorEntry(version);

        if (portableEntry == null) {
            getLogger().severe("Craftmatic requires at least Spigot 1.16.5");
            throw new InstantiationException("Craftmatic requires at least Spigot 1.16.5");
        }
        Class<? extends IPortable> versionAdapter = portableEntry.getValue();

        this.portable = versionAdapter.getDeclaredConstructor().newInstance();
        this.recipeCache = new RecipeCache();
    }

    @Override
    public void onEnable() {
        super.onEnable();

        load();
    }

    @Override
    public void onDisable() {
        unload();

        super.onDisable();
    }

    public void reload() {
        unload();
        load();
    }

    /**
     * Order matters: the logger comes first because later steps log, and config must exist before
     * anything reads settings. operationMgr must exist before findAllCraftingBlocks, since that
     * queues operations.
     */
    private void load() {
        logger = new ColorLogger(this);

        pluginManager = Bukkit.getPluginManager();

        // Configure Plugin
        config = new CraftmaticConfig(this);

        debug(() -> String.format("Bukkit API version -> %s", Bukkit.getBukkitVersion()));
        debug(() -> String.format("Server API version -> %s", Bukkit.getVersion()));

        // The recipe manager reads the emulateSpecialRecipes setting only here, so changing it
        // needs a reload.
        this.operationMgr = new MainThreadOperationMgr(this.pluginServices, 1, 20);
        this.recipeMgr = new CraftmaticRecipeMgr(this, logger, config.getEmulateSpecialRecipes());

        // Start Event Handlers
        findAllCraftingBlocks();
        // The world scan is only queued here; the AddWorld operations run later from onTick via
        // operationMgr.execute().
        craftmaticListener = new CraftmaticListener(this);
        pluginManager.registerEvents(craftmaticListener, this);

        // Start Tick Handler
        tickRate = config.getTickRate();
        tickCount = 0;
        tickTask = new BukkitRunnable() {
            @Override
            public void run() {
                onTick();
            }
        };
        // Runs every server tick after a one-tick delay. Per-block pacing is done in onTick with
        // tickRate, not by the scheduler period.
        tickTask.runTaskTimer(this, 1, 1);

        portable.setChunkLoadSearchDelay(config.getChunkLoadSearchDelay());
        portable.onEnable(pluginServices);

        // Start Custom Commands
        CraftmaticCommand commandImpl = new CraftmaticCommand(this);
        PluginCommand pluginCommand = getCommand("craftmatic");
        if (null != pluginCommand) {
            pluginCommand.setExecutor(commandImpl);
            pluginCommand.setTabCompleter(commandImpl);
        } else {
            warn(() -> "Could not configure craftmatic command!");
        }

        // Start b_stats
        if (config.getBStats()) {
            // register b_stats
            Metrics metrics = new Metrics(this, B_STATS_PLUGIN_ID);

            metrics.addCustomChart(new SimplePie("tick_rate", () -> String.valueOf(tickRate)));

            ItemStack activationItem = getActivationItem();
            // Evaluated once at load, so the chart reports the activation item configured at that
            // time.
            boolean defaultActivationItem = activationItem.equals(new ItemStack(Material.CRAFTING_TABLE));
            metrics.addCustomChart(new SimplePie("default_activator", () -> (defaultActivationItem ? "yes" : "no")));

            config(() -> "Enabled statistics.");
        }

        PluginDescriptionFile description = this.getDescription();
        info(() -> String.format("Enabled %s %s by %s", description.getName(), description.getVersion(), description.getAuthors()));
    }

    /**
     * After this, config, operationMgr and logger are null, so the getters, queueOp and the
     * logging helpers must not be called until load() runs again.
     */
    private void unload() {
        portable.onDisable();

        BukkitScheduler scheduler = getServer().getScheduler();
        scheduler.cancelTasks(this);

        tickTask.cancel();
        tickTask = null;

        HandlerList.unregisterAll(craftmaticListener);
        craftmaticListener = null;

        operationMgr = null;

        config = null;
        recipeMgr = null;
        pluginManager = null;

        craftingBlockMap.clear();

        PluginDescriptionFile description = this.getDescription();
        info(() -> String.format("Disabled %s %s by %s", description.getName(), description.getVersion(), description.getAuthors()));

        // Cleared last because the info() call just above still needs it.
        logger = null;
    }

    public CraftmaticConfig getPluginConfig() {
        return config;
    }

    public IPluginServices getServices() {
        return pluginServices;
    }

    public boolean showActivity() {
        return config.getShowActivity();
    }

    public boolean hideFrameWhenValid() {
        return config.getHideFrameWhenValid();
    }

    public List<NamespacedKey> getActivationItemRecipes() {
        return config.getActivationItemRecipes();
    }

    public ItemStack getActivationItem() {
        return config.getActivationItem();
    }

    /**
     * A stack matches if it is similar to the configured activation item. Otherwise, it matches
     * if, with its display name removed, it is similar to the unnamed activation item, so a
     * renamed activation item is still accepted.
     */
    public boolean isActivationItem(ItemStack itemStack) {
        ItemStack activationItem = getActivationItem();
        if (activationItem.isSimilar(itemStack)) {
            return true;
        }

        // The name is stripped from a clone so the caller's stack is left unchanged.
        ItemStack unnamedItemStack = itemStack.clone();
        Helpers.setDisplayName(unnamedItemStack, null);

        return config.getUnnamedActivationItem().isSimilar(unnamedItemStack);
    }

    /**
     * Queues one AddWorld operation per loaded world instead of scanning immediately, so the work
     * runs later through the operation queue on the tick task.
     */
    private void findAllCraftingBlocks() {
        craftingBlockMap.clear();

        List<World> worlds = Bukkit.getWorlds();
        for (World world : worlds) {
            this.queueOp(new Operation.AddWorld(this, world));
        }
    }

    /**
     * Returns null for an invalid frame, and returns the existing entry when the frame's block is
     * already known. The new instance is then discarded, so repeated calls for one block are
     * harmless.
     */
    public CraftingBlock addCraftingBlock(ItemFrame itemFrame) {
        if (!CraftingBlock.isValid(this, itemFrame)) {
            return null;
        }

        CraftingBlock craftingBlock = new CraftingBlock(this, itemFrame, recipeMgr);
        if (craftingBlockMap.containsKey(craftingBlock.getBlock())) {
            return craftingBlockMap.get(craftingBlock.getBlock());
        }

        // Need to offset the initial tick to prevent systemic lag between crafting blocks.
        craftingBlock.setLastTick((tickCount - tickRate) + getTickDelay());

        // The last tick is set to tickCount - tickRate + delay, so the block is first eligible
        // delay ticks from now. For example, tickCount 100, tickRate 20 and delay 3 give lastTick
        // 83, and the first craft check passes at tickCount 103.
        craftingBlockMap.put(craftingBlock.getBlock(), craftingBlock);

        debug(() -> String.format("discovered crafting block %s", craftingBlock));

        return craftingBlock;
    }

    /**
     * Returns the map's live values view, so it reflects later additions and removals.
     */
    public Collection<CraftingBlock> getCraftingBlocks() {
        return craftingBlockMap.values();
    }

    public CraftingBlock setValidItemFrame(ItemFrame itemFrame) {
        return addCraftingBlock(itemFrame);
    }

    /**
     * Removes the block right away, not through the deletion mark, so onTick will not see it
     * again. An unknown block only logs a warning.
     */
    public void resetCraftingBlock(Block block) {
        CraftingBlock craftingBlock = craftingBlockMap.remove(block);
        if (null == craftingBlock) {
            warn(() -> String.format("resetCraftingBlock(%s) not a crafting block", block.getLocation()));
            return;
        }

        if (!craftingBlock.restoreDropperToDefaults()) {
            debug(() -> "Could not restore dropper to its default configuration.");
        }

        debug(() -> String.format("Stopped ticking crafting block %s", craftingBlock));
    }

    public CraftingBlock findCraftingBlock(Block block) {
        return craftingBlockMap.get(block);
    }

    public CraftingBlock findCraftingBlock(Location location) {
        return craftingBlockMap.get(location.getBlock());
    }

    public boolean isKnownCraftingBlock(Block dropper) {
        return null != findCraftingBlock(dropper);
    }

    /**
     * Only queues UnloadCraftingBlock operations and never edits the map while iterating its entry
     * set. Blocks already marked for deletion are skipped so they are not queued twice.
     */
    public void onUnloadChunk(Chunk chunk) {
        World chunkWorld = chunk.getWorld();
        int chunkX = chunk.getX();
        int chunkZ = chunk.getZ();

        Set<Map.Entry<Block, CraftingBlock>> entrySet = craftingBlockMap.entrySet();
        for (Map.Entry<Block, CraftingBlock> entry : entrySet) {
            CraftingBlock craftingBlock = entry.getValue();
            if (craftingBlock.isMarkedForDeletion()) {
                continue;
            }

            if (craftingBlock.isInChunk(chunkWorld, chunkX, chunkZ)) {
                debug(() -> String.format("Unloading Crafting Block %s", craftingBlock));

                this.queueOp(new Operation.UnloadCraftingBlock(pluginServices, craftingBlock));
            }
        }
    }

    public RecipeCache.Entry getRecipe(List<ItemStack> ingredients) {
        return recipeCache.getEntry(ingredients);
    }

    public void setRecipe(String name, List<ItemStack> ingredients, ItemStack craftedItem) {
        recipeCache.setEntry(name, ingredients, craftedItem);
    }

    /**
     * Queued operations run before the block scan, so blocks added or marked by those operations
     * are seen in the same tick.
     */
    private void onTick() {
        tickCount++;

        // Execute any pending operations
        operationMgr.execute();

        // iterate through all crafting blocks and evaluate if craft() should be called
        Iterator<Map.Entry<Block, CraftingBlock>> iterator = craftingBlockMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Block, CraftingBlock> entry = iterator.next();

            CraftingBlock craftingBlock = entry.getValue();

            // Removal goes through iterator.remove() because changing craftingBlockMap directly
            // during this loop would throw ConcurrentModificationException.
            if (craftingBlock.isMarkedForDeletion()) {
                // Already marked for deletion.
                debug(() -> String.format("Un-ticking Crafting Block %s", craftingBlock));

                iterator.remove();
                continue;
            }

            // Blocks not yet due are skipped before the loaded and validity checks. With tickRate
            // 20 and lastTick 100, the block is next processed at tickCount 120.
            if (tickCount - craftingBlock.getLastTick() < tickRate) {
                continue;
            }

            if (!craftingBlock.isLoaded()) {
                debug(() -> String.format("Stopped ticking unloaded Crafting Block %s", craftingBlock));

                iterator.remove();
                continue;
            }

            // An invalid block gets its frame appearance refreshed and its dropper restored before
            // it is dropped from the map.
            if (!craftingBlock.isValid()) {
                debug(() -> String.format("Stopped ticking craftingBlock %s", craftingBlock));

                craftingBlock.refreshFrameAppearance();

                if (!craftingBlock.restoreDropperToDefaults()) {
                    debug(() -> "Could not restore dropper to its default configuration.");
                }

                iterator.remove();
                continue;
            }

            // Exceptions are caught per block, so one failing block logs a backtrace without
            // stopping the other blocks this tick.
            try {
                tickCraftingBlock(craftingBlock);
            } catch (Exception ex) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                ex.printStackTrace(pw);
                error(() -> String.format("onTick() backtrace: %s", sw));
            }
        }
    }

    /**
     * Any early return leaves both inventories untouched. Ingredients are removed only after the
     * output has been dropped or written to the destination.
     */
    private void tickCraftingBlock(CraftingBlock craftingBlock) {
        if (craftingBlock.isDisabled()) {
            tracex(() -> String.format("tickCraftingBlock(): crafting block %s is disabled...", craftingBlock));

            return;
        }

        // The last tick is updated before the recipe and inventory checks, so a block that lacks
        // ingredients or output space waits a full tickRate before retrying. A disabled block
        // returns earlier and is rechecked every tick.
        craftingBlock.setLastTick(tickCount);
        craftingBlock.emitParticles();

        ItemStack[] craftedItems = craftingBlock.getCraftingResult();
        if (null == craftedItems) {
            tracex(() -> String.format("tickCraftingBlock(): crafting block %s is not craftable...", craftingBlock));

            return;
        }

        ItemStack[] ingredients = craftingBlock.getIngredients();
        IContainer dstContainer = craftingBlock.getDstContainer();
        IContainer srcContainer = craftingBlock.getSrcContainer();

        Inventory srcInventory = srcContainer.getInventory();
        if (srcInventory == null) {
            trace(() -> String.format("tickCraftingBlock(): crafting block %s has no source inventory", craftingBlock));
            return;
        }

        Block srcBlock = srcContainer.getBlock();
        if (null == srcBlock) {
            trace(() -> "tickCraftingBlock(): no source container found.");
            return;
        }

        if (!isInputContainer(srcBlock)) {
            trace(() -> String.format("tickCraftingBlock(): source container (%s) is not an allowed type", srcBlock));
            return;
        }

        // A reserve of 1 makes every matching source slot keep at least one item, both in the
        // check and in the removal.
        int slotReserve = 0;
        if (craftingBlock.hasReservedSrcSlots()) {
            tracex(() -> String.format("tickCraftingBlock(): will not remove last item from slots for %s", craftingBlock));

            slotReserve = 1;
        }

        if (!checkInventory(srcInventory, ingredients, slotReserve)) {
            tracex(() -> String.format("tickCraftingBlock(): crafting block %s has insufficient ingredients", craftingBlock));
            tracex(() -> String.format("tickCraftingBlock(): ingredients: %s", LogDesc.get(srcInventory.getContents())));
            return;
        }

        // With no destination container the output is dropped in front of the block, and there is
        // no capacity check.
        if (null == dstContainer) {
            dropItems(craftedItems, craftingBlock);
        } else {
            Block dstBlock = dstContainer.getBlock();
            if (null == dstBlock) {
                trace(() -> "no destination container found.");
                return;
            }

            if (!isOutputContainer(dstBlock)) {
                trace(() -> String.format("destination container (%s) is not an allowed type", dstBlock));
                return;
            }

            // Items are added to a snapshot and written back only if every stack fits and no move
            // event is cancelled, so a partial output never reaches the real container.
            Inventory dstInventory = dstContainer.getSnapshotInventory();
            boolean areAllItemsMoved = moveItems(dstInventory, craftedItems, srcInventory, craftingBlock);
            if (!areAllItemsMoved) {
                return;
            }

            dstContainer.applySnapshotInventory(dstInventory);
        }

        debug(() -> String.format("crafting with %s", craftingBlock));

        // The inventory passed the dry run above, so this removal normally finds enough items.
        updateInventory(srcInventory, ingredients, slotReserve);
        craftingBlock.markActivity();
    }

    private boolean isInputContainer(Block block) {
        return config.isInputContainer(block);
    }

    private boolean isOutputContainer(Block block) {
        return config.isOutputContainer(block);
    }

    /**
     * The block data is cast to Directional, so the crafting block must have a facing.
     */
    private void dropItems(ItemStack[] items, CraftingBlock craftingBlock) {
        Directional directional = (Directional) craftingBlock.getBlock().getBlockData();
        BlockFace facing = directional.getFacing();

        // Adding the facing offsets plus 0.5 gives the centre of the adjacent block. Facing north
        // (0, 0, -1) gives an offset of (0.5, 0.5, -0.5).
        Location dropLocation = craftingBlock.getLocation()
                .add(facing.getModX() + 0.5,
                        facing.getModY() + 0.5,
                        facing.getModZ() + 0.5);

        for (ItemStack item : items) {
            World world = dropLocation.getWorld();
            if (null == world) {
                // A null world stops all dropping, including the remaining stacks.
                return;
            }

            Item droppedItem = world.dropItem(dropLocation, item);
            // Each stack is pushed away from the block along its facing at 0.33 blocks per tick.
            Vector velocity = facing.getDirection()
                    .multiply(0.33);

            debug(() -> String.format("dropping item @%s with velocity %s", dropLocation, velocity));

            droppedItem.setVelocity(velocity);
        }
    }

    /**
     * Returns false on the first stack that does not fully fit or whose move event is cancelled.
     * Stacks added earlier stay only in the snapshot, which the caller then discards.
     */
    private boolean moveItems(Inventory dstInventory, ItemStack[] itemStacks, Inventory srcInventory, CraftingBlock craftingBlock) {
        for (ItemStack itemStack : itemStacks) {
            // Each stack is cloned, so addItem and event listeners work on a copy and the crafted
            // array stays as produced.
            ItemStack clonedItem = itemStack.clone();

            HashMap<Integer, ItemStack> overflow = dstInventory.addItem(clonedItem);
            if (!overflow.isEmpty()) {
                tracex(() -> String.format("crafting block %s output container is full", craftingBlock));
                return false;
            }

            if (isMoveItemCanceled(srcInventory, clonedItem, dstInventory)) {
                debug(() -> String.format("crafting block %s was canceled", craftingBlock));
                return false;
            }
        }

        return true;
    }

    /**
     * When enabled in config, fires an InventoryMoveItemEvent with the source as initiator so
     * other plugins can veto the transfer. Otherwise nothing is ever cancelled.
     */
    private boolean isMoveItemCanceled(Inventory srcInventory, ItemStack itemStack, Inventory dstInventory) {
        if (!config.getGenerateMoveItemEvent()) {
            return false;
        }

        InventoryMoveItemEvent moveEvent = new InventoryMoveItemEvent(srcInventory, itemStack, dstInventory, true);
        pluginManager.callEvent(moveEvent);
        return moveEvent.isCancelled();
    }

    /**
     * Checks each ingredient on its own against the current contents without changing anything,
     * and fails on the first ingredient that is short.
     */
    private boolean checkInventory(Inventory inventory, ItemStack[] ingredients, int slotReserve) {
        for (ItemStack ingredient : ingredients) {
            if (!evalInventory(inventory, ingredient, slotReserve, true)) {
                return false;
            }
        }

        return true;
    }

    private void updateInventory(Inventory inventory, ItemStack[] ingredients, int slotReserve) {
        for (ItemStack ingredient : ingredients) {
            evalInventory(inventory, ingredient, slotReserve, false);
        }
    }

    /**
     * Takes the ingredient amount from similar stacks in slot order. Each slot gives at most its
     * amount minus slotReserve. Example: need 5, slots hold 3 and 4, reserve 1. The first slot
     * gives 2, leaving 3; the second can give 3, so the result is true. In a real run both slots
     * end at 1. An ingredient of amount 0 matches the first similar stack.
     */
    private boolean evalInventory(Inventory inventory, ItemStack ingredient, int slotReserve, boolean isDryRun) {
        int countNeeded = ingredient.getAmount();
        for (ItemStack invItem : inventory.getContents()) {
            if (invItem == null) {
                continue;
            }

            if (!invItem.isSimilar(ingredient)) {
                continue;
            }

            int amountAvailable = invItem.getAmount() - slotReserve;
            if (amountAvailable >= countNeeded) {
                if (!isDryRun) {
                    invItem.setAmount(invItem.getAmount() - countNeeded);
                }

                return true;
            }

            if (!isDryRun) {
                invItem.setAmount(invItem.getAmount() - amountAvailable);
            }
            countNeeded -= amountAvailable;
        }

        // False after the loop means the similar stacks together could not cover the amount. Only
        // a real run logs the shortfall.
        if (!isDryRun && countNeeded > 0) {
            error(() -> String.format("insufficient %s items", ingredient));
            int finalCountNeeded = countNeeded;
            error(() -> String.format("%s more required", finalCountNeeded));
        }
        return false;
    }

    public void queueOp(IOperation operation) {
        operationMgr.add(operation);
    }

    /**
     * Each call advances through 1..tickRate and wraps. With tickRate 3 it returns 1, 2, 3, 1, and
     * so on, spreading newly added blocks across the crafting interval.
     */
    private long getTickDelay() {
        tickDelay++;
        if (tickDelay > tickRate) {
            tickDelay = 1;
        }

        return tickDelay;
    }

    /**
     * These helpers forward to the ColorLogger built in load(), so they fail if called before load
     * or after unload.
     */
    public void setLevel(Level level) {
        logger.setLevel(level);
    }

    public void config(Supplier<String> message) {
        logger.config(message);
    }

    public void debug(Supplier<String> message) {
        logger.debug(message);
    }

    public void error(Supplier<String> message) {
        logger.error(message);
    }

    public void info(Supplier<String> message) {
        logger.info(message);
    }

    public void trace(Supplier<String> message) {
        logger.trace(message);
    }

    public void tracex(Supplier<String> message) {
        logger.tracex(message);
    }

    public void warn(Supplier<String> message) {
        logger.warn(message);
    }

    /**
     * Bridges the plugin to adapter and operation code by forwarding each call to the plugin. The
     * server is fetched on every call.
     */
    private record PluginServices(CraftmaticPlugin plugin) implements IPluginServices {
        @Override
        public JavaPlugin getPlugin() {
            return plugin;
        }

        @Override
        public Server getServer() {
            return getPlugin().getServer();
        }

        @Override
        public void queueOp(IOperation operation) {
            plugin.queueOp(operation);
        }

        @Override
        public void setLevel(Level level) {
            plugin.setLevel(level);
        }

        @Override
        public void config(Supplier<String> message) {
            plugin.config(message);
        }

        @Override
        public void debug(Supplier<String> message) {
            plugin.debug(message);
        }

        @Override
        public void error(Supplier<String> message) {
            plugin.error(message);
        }

        @Override
        public void info(Supplier<String> message) {
            plugin.info(message);
        }

        @Override
        public void trace(Supplier<String> message) {
            plugin.trace(message);
        }

        @Override
        public void warn(Supplier<String> message) {
            plugin.warn(message);
        }
    }
}
