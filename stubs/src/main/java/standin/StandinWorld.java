// Stand-in server (not the real one): a world of sparse blocks (AIR by default), 16x16 chunks, entities and recorded particles.
package standin;

import java.util.*;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.*;
import org.bukkit.event.world.*;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps block data as Cell values in a map keyed by block, chunks in a map keyed by their
 * coordinates, and dropped items and item frames in a list. Loading and unloading a chunk flip its
 * flag and fire Bukkit's chunk events through the server's plugin manager.
 */
public class StandinWorld implements World {
    // What is stored for one block position.
    static final class Cell {
        Material type = Material.AIR;
        BlockFace facing = BlockFace.NORTH;
        boolean powered;
        Inventory inventory;
        String name;
    }

    private final StandinServer server;
    private final String name;
    final Map<StandinBlock, Cell> cells = new HashMap<>();
    private final Map<List<Integer>, StandinChunk> chunks = new LinkedHashMap<>();
    final List<StandinEntity> entities = new ArrayList<>();
    private final List<String> particles = new ArrayList<>();

    StandinWorld(StandinServer server, String name) {
        this.server = server;
        this.name = name;
        // Only the four chunks with x and z of 0 or 1 start loaded, and no ChunkLoadEvent is fired
        // for them.
        for (int x = 0; x <= 1; x++) {
            for (int z = 0; z <= 1; z++) {
                getChunkAt(x, z).loaded = true;
            }
        }
    }

    @Override public String getName() { return name; }
    @Override public StandinBlock getBlockAt(int x, int y, int z) { return new StandinBlock(this, x, y, z); }

    // The chunk at chunk coordinates x, z; asking for one generates it (unloaded).
    public StandinChunk getChunkAt(int x, int z) { return chunks.computeIfAbsent(List.of(x, z), k -> new StandinChunk(this, x, z)); }

    @Override
    public boolean isChunkLoaded(int x, int z) {
        StandinChunk chunk = chunks.get(List.of(x, z));
        return chunk != null && chunk.loaded;
    }

    @Override public Chunk[] getLoadedChunks() { return chunks.values().stream().filter(c -> c.loaded).toArray(Chunk[]::new); }

    @Override
    public boolean loadChunk(int x, int z, boolean generate) {
        boolean isNew = !chunks.containsKey(List.of(x, z));
        if (isNew && !generate) {
            return false;
        }
        StandinChunk chunk = getChunkAt(x, z);
        if (!chunk.loaded) {
            chunk.loaded = true;
            server.getPluginManager().callEvent(new ChunkLoadEvent(chunk, isNew));
            server.getPluginManager().callEvent(new EntitiesLoadEvent(chunk, List.of(chunk.getEntities())));
        }
        return true;
    }

    // Fires ChunkUnloadEvent; a force-loaded chunk stays loaded.
    @Override
    public boolean unloadChunk(int x, int z) {
        if (!isChunkLoaded(x, z)) {
            return false;
        }
        StandinChunk chunk = getChunkAt(x, z);
        server.getPluginManager().callEvent(new ChunkUnloadEvent(chunk));
        chunk.loaded = chunk.isForceLoaded();
        return !chunk.loaded;
    }

    @Override public List<Entity> getEntities() { return entities.stream().filter(Entity::isValid).<Entity>map(e -> e).toList(); }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        StandinItem dropped = new StandinItem(this, location.clone(), item.clone());
        entities.add(dropped);
        return dropped;
    }

    /**
     * The particle is only recorded as text for getParticles, where Bukkit sends it to players in
     * the world.
     */
    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        particles.add(particle + " " + location + " " + count);
    }

    public List<String> getParticles() { return particles; }

    public StandinBlock setBlock(int x, int y, int z, Material type, BlockFace facing) {
        StandinBlock block = getBlockAt(x, y, z);
        block.setType(type);
        block.cell().facing = facing;
        return block;
    }

    // An item frame hanging on the given side of the block.
    public ItemFrame spawnItemFrame(Block block, BlockFace face) {
        Block at = block.getRelative(face);
        StandinItemFrame frame = new StandinItemFrame(this, new Location(this, at.getX() + 0.5, at.getY() + 0.5, at.getZ() + 0.5), face.getOppositeFace());
        entities.add(frame);
        return frame;
    }

    @Override public String toString() { return name; }
}
