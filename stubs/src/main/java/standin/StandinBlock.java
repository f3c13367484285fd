// Stand-in server (not the real one): a block position; equal by world and coordinates, its data kept by the world.
package standin;

import java.util.Arrays;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.*;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import standin.StandinWorld.Cell;

public record StandinBlock(StandinWorld world, int x, int y, int z) implements Block {
    private static final Cell EMPTY = new Cell();

    Cell cell() {
        world.getChunkAt(x >> 4, z >> 4);
        return world.cells.computeIfAbsent(this, b -> new Cell());
    }

    private Cell peek() { return world.cells.getOrDefault(this, EMPTY); }
    @Override public Material getType() { return peek().type; }

    // A container type gets a fresh, empty inventory; setting the same type again changes nothing.
    @Override
    public void setType(Material type) {
        Cell cell = cell();
        if (cell.type != type) {
            cell.type = type;
            cell.inventory = switch (type) {
                case DROPPER -> inventory(InventoryType.DROPPER, 9);
                case CHEST, BARREL -> inventory(InventoryType.CHEST, 27);
                // A hopper gets a 5-slot CHEST-type inventory here, and a barrel a CHEST one,
                // where Bukkit reports HOPPER and BARREL.
                case HOPPER -> inventory(InventoryType.CHEST, 5);
                default -> null;
            };
        }
    }

    private Inventory inventory(InventoryType type, int size) {
        return new SimpleInventory(type, size, this::containerState, getLocation());
    }

    ContainerState containerState() {
        return switch (getType()) {
            case DROPPER -> new ContainerState.DropperState(this);
            case CHEST -> new ContainerState.ChestState(this);
            default -> new ContainerState(this);
        };
    }

    public void setPowered(boolean powered) { cell().powered = powered; }

    @Override
    public StandinBlock getRelative(BlockFace face) {
        return new StandinBlock(world, x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    @Override public int getX() { return x; }
    @Override public int getY() { return y; }
    @Override public int getZ() { return z; }
    @Override public StandinWorld getWorld() { return world; }
    @Override public StandinChunk getChunk() { return world.getChunkAt(x >> 4, z >> 4); }
    @Override public Location getLocation() { return new Location(world, x, y, z); }

    @Override
    public BlockData getBlockData() {
        BlockFace facing = peek().facing;
        return getType() == Material.DROPPER || getType() == Material.CHEST ? (Directional) () -> facing : new BlockData() {};
    }

    // A fresh state each call.
    @Override public BlockState getState() { return peek().inventory != null ? containerState() : new StandinState(this); }
    /**
     * Only air is passable here; on a real server other non-solid blocks such as tall grass are
     * passable too.
     */
    @Override public boolean isPassable() { return getType().isAir(); }

    // Powered through setPowered or by a redstone block next to it.
    @Override
    public boolean isBlockPowered() {
        return peek().powered || Arrays.stream(BlockFace.values()).anyMatch(f -> getRelative(f).getType() == Material.REDSTONE_BLOCK);
    }

    @Override
    public boolean isBlockIndirectlyPowered() {
        return isBlockPowered() || Arrays.stream(BlockFace.values()).anyMatch(f -> getRelative(f).isBlockPowered());
    }
}
