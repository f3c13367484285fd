// Stand-in server (not the real one): an entity of a stand-in world; valid while not removed and its chunk is loaded.
package standin;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.persistence.PersistentDataContainer;

public class StandinEntity implements Entity {
    private final EntityType type;
    private final StandinWorld world;
    private final Location location;
    private final UUID id = UUID.randomUUID();
    private final PersistentDataContainer data = new DataContainer();
    private String customName;
    private boolean nameVisible, removed;

    StandinEntity(EntityType type, StandinWorld world, Location location) {
        this.type = type;
        this.world = world;
        this.location = location;
    }

    @Override public EntityType getType() { return type; }
    @Override public Location getLocation() { return location.clone(); }
    @Override public StandinWorld getWorld() { return world; }
    @Override public UUID getUniqueId() { return id; }

    @Override
    public void remove() {
        removed = true;
        world.entities.remove(this);
    }

    // The block whose chunk holds the entity.
    Block home() { return location.getBlock(); }
    @Override public boolean isValid() { return !removed && world.isChunkLoaded(home().getX() >> 4, home().getZ() >> 4); }
    @Override public String getCustomName() { return customName; }
    @Override public void setCustomName(String name) { customName = name; }
    @Override public boolean isCustomNameVisible() { return nameVisible; }
    @Override public void setCustomNameVisible(boolean flag) { nameVisible = flag; }
    @Override public PersistentDataContainer getPersistentDataContainer() { return data; }
    @Override public String toString() { return type + "@" + location; }
}
