/*
 * Builds short, readable strings for log messages from Bukkit blocks, entities, item stacks,
 * inventories and locations. The overloads call one another, so an item frame's text embeds its
 * item stack's text and an inventory's text embeds its location's text. The list overloads join
 * the per-element strings with a bare comma.
 */
package dev.telsania.craftmatic.portable.loggers;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.BlockInventoryHolder;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class LogDesc
{
    private static final String LIST_DELIMITER = ",";

    public static String get(Block block)
    {
        return String.format("Block(%s)", block.getType());
    }

    public static String get(Entity entity)
    {
        // Checks the runtime type because callers holding only an Entity bind to this overload and
        // would otherwise lose the item or frame detail; any other entity falls back to its
        // toString.
        if (entity instanceof Item item)
            return get(item);

        if (entity instanceof ItemFrame itemFrame)
            return get(itemFrame);

        return entity.toString();
    }

    public static String get(Item item)
    {
        return String.format("Item(%s)", get(item.getItemStack()));
    }

    public static String get(ItemStack itemStack)
    {
        if (itemStack == null)
            return "(null)";

        Material material = itemStack.getType();
        int amount = itemStack.getAmount();

        // A single item prints as just its material, while a stack of 3 stone prints as "STONE×3".
        String amountModifier = amount == 1 ?
                "" : String.format("×%d", amount);
        return String.format("%s%s", material, amountModifier);
    }

    /**
     * Elements are joined with no space, e.g. "STONE×3,DIRT"; a null element prints as "(null)",
     * and an empty collection gives an empty string.
     */
    public static String get(Collection<ItemStack> itemStacks)
    {
        return itemStacks.stream()
                .map(LogDesc::get)
                .collect(Collectors.joining(LIST_DELIMITER));
    }

    public static String get(ItemStack[] itemStacks)
    {
        return get(Arrays.asList(itemStacks));
    }

    public static String get(ItemFrame itemFrame)
    {
        return String.format("ItemFrame(%s,face=%s%s)",
                get(itemFrame.getItem()),
                itemFrame.getAttachedFace(),
                itemFrame.isVisible() ? "" : ",hidden");
    }

    /**
     * Names the holder by its block type for block-backed inventories, as "doublechest" for double
     * chests, and by class name otherwise, then appends the inventory's location.
     */
    public static String get(Inventory inventory)
    {
        Location location = inventory.getLocation();
        InventoryHolder inventoryHolder = inventory.getHolder();

        if (inventoryHolder instanceof BlockInventoryHolder blockInventoryHolder)
        {
            String holder = blockInventoryHolder.getBlock().getType().toString();
            return String.format("%s @ %s", holder, get(location));
        }

        if (inventoryHolder instanceof DoubleChest chest)
        {
            return String.format("doublechest @ %s", get(location));
        }

        return String.format("%s @ %s", inventoryHolder.getClass().getName(),
                get(location));
    }

    public static String get(Location location)
    {
        if (location == null)
            return "(null)";

        // Uses block coordinates, so an x of 10.7 prints as 10; the world name comes before the
        // three numbers.
        return String.format("%s(%d %d %d)", location.getWorld().getName(),
                location.getBlockX(), location.getBlockY(),
                location.getBlockZ());
    }

    public static String getWithLoc(ItemFrame itemFrame)
    {
        return String.format("ItemFrame(%s,face=%s%s,at=%s)",
                get(itemFrame.getItem()),
                itemFrame.getAttachedFace(),
                itemFrame.isVisible() ? "" : ",hidden",
                get(itemFrame.getLocation()));
    }

    public static String getWithLoc(List<ItemFrame> itemFrameList)
    {
        return itemFrameList.stream()
                .map(LogDesc::getWithLoc)
                .collect(Collectors.joining(LIST_DELIMITER));
    }
}
