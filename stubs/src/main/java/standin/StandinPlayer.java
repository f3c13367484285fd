// Stand-in server (not the real one): a player the tests drive: messages, permissions, inventory, windows and clicks.
package standin;

import java.util.*;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;

public class StandinPlayer extends StandinEntity implements Player {
    private final StandinServer server;
    private final String name;
    private final boolean op;
    private final Set<String> granted = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private final PlayerInventoryImpl inventory = new PlayerInventoryImpl(this);
    private InventoryView open;

    StandinPlayer(StandinServer server, StandinWorld world, String name, boolean op) {
        super(EntityType.PLAYER, world, new Location(world, 0.5, 64, 0.5));
        this.server = server;
        this.name = name;
        this.op = op;
    }

    @Override public String getName() { return name; }
    @Override public boolean isOp() { return op; }
    @Override public boolean hasPermission(String permission) { return granted.contains(permission) || server.permits(permission, op); }
    public void grant(String permission) { granted.add(permission); }
    @Override public void sendMessage(String message) { messages.add(message); }
    public List<String> getMessages() { return messages; }

    // Chat components are recorded as their plain text.
    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override public void sendMessage(BaseComponent component) { messages.add(component.toPlainText()); }
        };
    }

    @Override public PlayerInventoryImpl getInventory() { return inventory; }
    private PluginManager events() { return server.getPluginManager(); }

    private InventoryView view(Inventory top) {
        return new InventoryView() {
            @Override public Inventory getTopInventory() { return top; }
            @Override public Inventory getBottomInventory() { return inventory; }
            @Override public HumanEntity getPlayer() { return StandinPlayer.this; }
            @Override public InventoryType getType() { return top.getType(); }
            @Override public String getTitle() { return top.getType().name(); }
        };
    }

    // Closes what is open, fires InventoryOpenEvent and opens the inventory unless the event is cancelled (then null).
    private InventoryView open(Inventory top) {
        closeInventory();
        InventoryView view = view(top);
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        events().callEvent(event);
        if (event.isCancelled()) {
            return null;
        }
        return open = view;
    }

    /**
     * force is ignored and a workbench opens anywhere; Bukkit returns null when force is false and
     * no crafting table is at the location.
     */
    @Override
    public InventoryView openWorkbench(Location location, boolean force) {
        return open(new WorkbenchInventory(location == null ? getLocation() : location));
    }

    // Right-clicking a container block: its live inventory (null when cancelled or not a container).
    public InventoryView openContainer(Block block) {
        return block.getState() instanceof InventoryHolder holder ? open(holder.getInventory()) : null;
    }

    // The open window, or the player's own crafting window when nothing is open.
    @Override
    public InventoryView getOpenInventory() {
        return open != null ? open : view(new SimpleInventory(InventoryType.CRAFTING, 5, () -> this, null));
    }

    // Fires InventoryCloseEvent, then hands a crafting grid's items back (what does not fit is dropped).
    @Override
    public void closeInventory() {
        InventoryView view = open;
        if (view == null) {
            return;
        }
        events().callEvent(new InventoryCloseEvent(view));
        open = null;
        if (view.getTopInventory() instanceof CraftingInventory grid) {
            for (ItemStack item : grid.getMatrix()) {
                if (item != null) {
                    inventory.addItem(item).values().forEach(rest -> getWorld().dropItem(getLocation(), rest));
                }
            }
            grid.setMatrix(new ItemStack[9]);
        }
    }

    // Right-click: PlayerInteractEntityEvent; then an empty item frame takes one of the held item.
    public void interact(Entity entity) {
        PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(this, entity);
        events().callEvent(event);
        ItemStack held = inventory.getItemInMainHand();
        if (!event.isCancelled() && entity instanceof ItemFrame frame && frame.getItem().getType().isAir() && !held.getType().isAir()) {
            frame.setItem(held);
            held.setAmount(held.getAmount() - 1);
            inventory.setItemInMainHand(held);
        }
    }

    // Left-click: EntityDamageByEntityEvent; unless cancelled, a framed item then pops out.
    public void hit(Entity entity) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(this, entity, DamageCause.ENTITY_ATTACK, 1);
        events().callEvent(event);
        if (!event.isCancelled() && entity instanceof ItemFrame frame && !frame.getItem().getType().isAir()) {
            getWorld().dropItem(frame.getLocation(), frame.getItem());
            frame.setItem(null);
        }
    }

    // HangingBreakEvent; unless cancelled the frame goes and drops its item.
    public void breakFrame(ItemFrame frame) {
        // A plain HangingBreakEvent with no remover; Bukkit fires HangingBreakByEntityEvent naming
        // the player.
        HangingBreakEvent event = new HangingBreakEvent(frame, HangingBreakEvent.RemoveCause.ENTITY);
        events().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        if (!frame.getItem().getType().isAir()) {
            getWorld().dropItem(frame.getLocation(), frame.getItem());
        }
        frame.remove();
    }
}
