// Stand-in server (not the real one): a chunk of a stand-in world.
package standin;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public class StandinChunk implements Chunk {
    private final StandinWorld world;
    private final int x, z;
    boolean loaded;
    private boolean forceLoaded;

    StandinChunk(StandinWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override public int getX() { return x; }
    @Override public int getZ() { return z; }
    @Override public World getWorld() { return world; }
    @Override public boolean isLoaded() { return loaded; }

    @Override
    public Entity[] getEntities() {
        return world.entities.stream()
                .filter(e -> e.home().getX() >> 4 == x && e.home().getZ() >> 4 == z)
                .toArray(Entity[]::new);
    }

    @Override public boolean isForceLoaded() { return forceLoaded; }
    /**
     * Force-loading here only sets the flag and does not load the chunk, unlike the real server.
     */
    @Override public void setForceLoaded(boolean forced) { forceLoaded = forced; }
    @Override public String toString() { return world + "(" + x + "," + z + ")"; }
}
