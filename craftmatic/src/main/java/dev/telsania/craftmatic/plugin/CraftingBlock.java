/*
 * Wraps a dropper with an item frame hung on it and reads the dropper's nine storage slots as a
 * crafting pattern through the recipe manager. The constructor finds the block behind the frame,
 * builds the recipe context from the slots and then updates the frame's look. setRecipe and
 * resetRecipe repeat those last steps after writing new slots. The source container is the block
 * behind the dropper's facing and the destination is the block in front. The owner's name lives in
 * the frame's persistent data, and setLastTick with markActivity feed getRate.
 */
package dev.telsania.craftmatic.plugin;

import dev.telsania.craftmatic.plugin.containers.DoubleChestContainer;
import dev.telsania.craftmatic.plugin.containers.IContainer;
import dev.telsania.craftmatic.plugin.containers.RegularContainer;
import dev.telsania.craftmatic.portable.Helpers;
import dev.telsania.craftmatic.portable.loggers.LogDesc;
import dev.telsania.craftmatic.recipemgr.CraftmaticRecipeMgr;
import dev.telsania.craftmatic.recipemgr.recipes.CraftmaticRecipeContext;

import java.util.Optional;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Nameable;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.data.Directional;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.persistence.PersistentDataType;

/**
 * A dropper with an item frame showing the activation item. The dropper's nine storage slots hold
 * the recipe pattern; it crafts from the container behind it into the container it faces.
 */
public class CraftingBlock {
    private final CraftmaticPlugin plugin;
    private final ItemFrame itemFrame;
    private final Block block;
    private final CraftmaticRecipeMgr recipeMgr;

    /**
     * Built from the dropper slots by readRecipe. Ingredients, results and the short name all come
     * from it, so it goes stale if the slots change without a reread.
     */
    private CraftmaticRecipeContext recipeContext;
    private boolean enabled = true;
    private boolean markedForDeletion = false;
    /**
     * Long.MIN_VALUE means that no tick has been recorded yet.
     */
    private long firstTick = Long.MIN_VALUE;
    private long lastTick = 0;
    /**
     * Raised only by markActivity and never reset, so getRate counts every craft since
     * construction.
     */
    private long craftCount = 0;

    public CraftingBlock(CraftmaticPlugin plugin, ItemFrame itemFrame, CraftmaticRecipeMgr recipeMgr) {
        this.plugin = plugin;
        this.itemFrame = itemFrame;
        // Fixed at construction. isValid later compares the frame's current attached block with
        // it, so a frame that now hangs on another block makes this instance invalid.
        this.block = getAttachedBlock(itemFrame);
        this.recipeMgr = recipeMgr;

        // readRecipe must come first, because refreshFrameAppearance reads recipeContext, which is
        // still null before it.
        readRecipe();
        refreshFrameAppearance();
    }

    /**
     * Static, so a frame can be checked before any instance exists. The frame type must be
     * configured, the frame must hold the activation item, and it must hang on a dropper.
     */
    public static boolean isValid(CraftmaticPlugin plugin, ItemFrame itemFrame) {
        return plugin.getPluginConfig().isItemFrame(itemFrame)
                && plugin.isActivationItem(itemFrame.getItem())
                && getAttachedBlock(itemFrame).getType().equals(Material.DROPPER);
    }

    public static void clearPlayer(CraftmaticPlugin plugin, ItemFrame itemFrame) {
        itemFrame.getPersistentDataContainer().remove(getPlayerKey(plugin));
    }

    public Block getBlock() {
        return block;
    }

    public Location getLocation() {
        return block.getLocation();
    }

    public long getLastTick() {
        return lastTick;
    }

    /**
     * The first tick handed in marks when the block was discovered, for getRate.
     */
    public void setLastTick(long tick) {
        // Only the first call sets firstTick. For example, calls with 100 and then 160 leave
        // firstTick at 100 and lastTick at 160.
        if (firstTick == Long.MIN_VALUE) {
            firstTick = tick;
        }
        lastTick = tick;
    }

    public void markForDeletion() {
        markedForDeletion = true;
    }

    public boolean isMarkedForDeletion() {
        return markedForDeletion;
    }

    public boolean isInChunk(World world, int chunkX, int chunkZ) {
        // Shifting right by 4 floors the coordinate to its 16-block chunk, negatives included: x =
        // -1 gives chunk -1 and x = 17 gives chunk 1.
        return block.getWorld().equals(world) && (block.getX() >> 4) == chunkX && (block.getZ() >> 4) == chunkZ;
    }

    public boolean isLoaded() {
        return Helpers.isChunkLoaded(block);
    }

    public String getPlayer() {
        return itemFrame.getPersistentDataContainer().get(getPlayerKey(plugin), PersistentDataType.STRING);
    }

    public void setPlayer(String player) {
        itemFrame.getPersistentDataContainer().set(getPlayerKey(plugin), PersistentDataType.STRING, player);
    }

    public ItemStack[] getStorageContents() {
        return Helpers.getContainer(block).getInventory().getStorageContents();
    }

    public void setStorageContents(ItemStack[] contents) {
        Helpers.getContainer(block).getInventory().setStorageContents(contents);
    }

    /**
     * The listener has checked the recipe; the grid becomes the pattern kept in the dropper.
     */
    public void setRecipe(Recipe recipe, ItemStack[] ingredients, ItemStack result) {
        // The slots are written before readRecipe so that the new context sees the new grid; the
        // frame then takes the new name.
        setStorageContents(ingredients);
        readRecipe();
        refreshFrameAppearance();
    }

    public void resetRecipe(ItemStack[] contents) {
        setStorageContents(contents);
        readRecipe();
        refreshFrameAppearance();
    }

    public ItemStack[] getIngredients() {
        return recipeContext.getIngredients();
    }

    /**
     * Null when the pattern matches no recipe.
     */
    public ItemStack[] getCraftingResult() {
        return recipeContext.getCraftedItems();
    }

    public IContainer getSrcContainer() {
        // The block opposite the facing: a dropper facing east takes from the block to its west.
        return makeContainer(block.getRelative(getFacing().getOppositeFace()));
    }

    /**
     * Null when the block in front holds no inventory; the results are then dropped.
     */
    public IContainer getDstContainer() {
        IContainer container = makeContainer(block.getRelative(getFacing()));
        // A block with no inventory still yields a container object, so the inventory check turns
        // it into null here.
        return container.getInventory() == null ? null : container;
    }

    /**
     * A source container with a custom name keeps one item in each of its slots.
     */
    public boolean hasReservedSrcSlots() {
        // False when the source state cannot carry a name or carries none.
        return getSrcContainer().getBlockState() instanceof Nameable nameable && nameable.getCustomName() != null;
    }

    public boolean isDisabled() {
        if (!enabled) {
            return true;
        }
        // Redstone disables the block only when the config asks for it, and direct or indirect
        // power both count.
        return plugin.getPluginConfig().getDisableWhenPowered() && (block.isBlockPowered() || block.isBlockIndirectlyPowered());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isValid() {
        // The frame entity must still exist, pass the static checks and still hang on the block
        // found at construction.
        return itemFrame.isValid() && isValid(plugin, itemFrame) && getAttachedBlock(itemFrame).equals(block);
    }

    public void refreshFrameAppearance() {
        boolean isValid = isValid();
        // The frame is hidden only when the block is valid and the config asks to hide it.
        itemFrame.setVisible(!(isValid && plugin.hideFrameWhenValid()));

        Optional<String> shortName = recipeContext.getShortName();
        // The short name shows only for a valid block with a matched recipe when the config shows
        // crafted items; otherwise the null name clears any earlier one.
        boolean isNameShown = isValid && shortName.isPresent() && plugin.getPluginConfig().isCraftedItemVisible();
        itemFrame.setCustomName(isNameShown ? shortName.get() : null);
        itemFrame.setCustomNameVisible(isNameShown);
    }

    /**
     * Hands the dropper back as a plain dropper: the pattern items are dropped at it.
     */
    public boolean restoreDropperToDefaults() {
        // Nothing is touched when the chunk is not loaded or the block is no longer a dropper, and
        // false tells the caller so.
        if (!isLoaded() || !block.getType().equals(Material.DROPPER)) {
            return false;
        }

        ItemStack[] contents = getStorageContents();
        for (ItemStack item : contents) {
            if (item != null) {
                // Half a block on each axis drops the item at the block's centre.
                block.getWorld().dropItem(getLocation().add(0.5, 0.5, 0.5), item);
            }
        }
        // An all-null array of the same length empties every slot, so the dropped items are not
        // also kept in the dropper.
        setStorageContents(new ItemStack[contents.length]);
        return true;
    }

    public void emitParticles() {
        if (plugin.getPluginConfig().doesEmitParticles()) {
            block.getWorld().spawnParticle(Particle.VILLAGER_HAPPY, getLocation().add(0.5, 1.0, 0.5), 5);
        }
    }

    public void markActivity() {
        craftCount++;
        if (plugin.showActivity()) {
            itemFrame.setRotation(itemFrame.getRotation().rotateClockwise());
        }
    }

    /**
     * Crafts per minute of game time (1200 ticks) since the block was discovered.
     */
    public long getRate() {
        long ticks = lastTick - firstTick;
        // Integer arithmetic over a 1200-tick minute: 10 crafts with firstTick 1000 and lastTick
        // 7000 give 10 * 1200 / 6000 = 2. A zero or negative span gives 0. That includes the case
        // where setLastTick never ran, because 0 - Long.MIN_VALUE wraps to a negative.
        return ticks <= 0 ? 0 : craftCount * 1200 / ticks;
    }

    @Override
    public String toString() {
        return String.format("%s [%s]", LogDesc.get(getLocation()), recipeContext.getShortName().orElse("none"));
    }

    private void readRecipe() {
        recipeContext = new CraftmaticRecipeContext(recipeMgr, getStorageContents(), block.getWorld());
    }

    private BlockFace getFacing() {
        // The cast holds for a dropper, whose block data carries a facing.
        return ((Directional) block.getBlockData()).getFacing();
    }

    private static Block getAttachedBlock(ItemFrame itemFrame) {
        // The frame's own block, stepped toward the face it is attached to, is the block it hangs
        // on.
        return itemFrame.getLocation().getBlock().getRelative(itemFrame.getAttachedFace());
    }

    private static NamespacedKey getPlayerKey(CraftmaticPlugin plugin) {
        // A new key on each call is equal to the others, so get, set and remove all reach the same
        // entry.
        return new NamespacedKey(plugin, "player");
    }

    private static IContainer makeContainer(Block block) {
        // A chest that is half of a double chest becomes a double-chest container. Every other
        // block, including one with no inventory, becomes a regular container.
        if (block.getState() instanceof Chest chest && chest.getInventory().getHolder() instanceof DoubleChest) {
            return new DoubleChestContainer(block.getLocation());
        }
        return new RegularContainer(block.getLocation());
    }
}
