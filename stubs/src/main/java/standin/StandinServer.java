// Stand-in server (not the real one): the server with its plug-in loader, commands, players, scheduler and log.
package standin;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandinServer implements Server {
    public record Init(StandinServer server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader, Logger logger) {}

    // What the JavaPlugin constructor picks up while loadPlugin constructs a main class.
    public static final ThreadLocal<Init> PENDING = new ThreadLocal<>();
    private final File dir;
    private final String version = System.getProperty("standin.version", "1.18.1-R0.1-SNAPSHOT");
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final SimpleFormatter formatter = new SimpleFormatter();
    private final Console console = new Console();
    private final StandinPluginManager pluginManager = new StandinPluginManager();
    private final Scheduler scheduler = new Scheduler();
    private final List<World> worlds = new ArrayList<>();
    private final List<StandinPlayer> players = new ArrayList<>();
    private final List<Recipe> recipes = Recipes.builtin();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private final Set<Plugin> enabled = ConcurrentHashMap.newKeySet();

    public StandinServer(File dir) {
        this.dir = dir;
        Bukkit.setServer(this);
        worlds.add(new StandinWorld(this, "world"));
    }

    @Override public String getName() { return "Standin"; }
    @Override public String getVersion() { return "standin (MC: " + version.split("-")[0] + ")"; }
    @Override public String getBukkitVersion() { return version; }
    /**
     * Fixed to true here; a real server takes it from its settings.
     */
    @Override public boolean getOnlineMode() { return true; }
    @Override public Collection<? extends Player> getOnlinePlayers() { return players; }
    @Override public BukkitScheduler getScheduler() { return scheduler; }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public List<World> getWorlds() { return worlds; }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size) {
        // Any size is accepted here, where the real server requires a multiple of 9 for a chest.
        return new SimpleInventory(InventoryType.CHEST, size, owner == null ? null : () -> owner, null);
    }

    @Override public Iterator<Recipe> recipeIterator() { return recipes.iterator(); }
    public Console getConsoleSender() { return console; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }
    public List<String> getLog() { return log; }

    public StandinPlayer addPlayer(String name, boolean op) {
        StandinPlayer player = new StandinPlayer(this, (StandinWorld) worlds.get(0), name, op);
        players.add(player);
        return player;
    }

    // A plugin.yml default (true, false, op, not op) decides; permissions it does not name are for operators.
    boolean permits(String permission, boolean op) {
        // Children listed under a permission in plugin.yml are not followed here, unlike Bukkit,
        // where granting a parent grants its children.
        String def = String.valueOf(permissionDefaults.getOrDefault(permission, "op")).toLowerCase();
        return def.equals("true") || (def.equals("op") ? op : def.equals("not op") && !op);
    }

    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        byte[] yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml = in.readAllBytes();
        }
        PluginDescriptionFile description = new PluginDescriptionFile(new ByteArrayInputStream(yml));
        String name = description.getName();
        PENDING.set(new Init(this, description, new File(dir, "plugins/" + name), loader, logger(name)));
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        } finally {
            PENDING.remove();
        }
        description.getCommands().forEach((label, props) -> {
            PluginCommand command = new PluginCommand(label, plugin) {};
            commands.put(label.toLowerCase(), command);
            if (props != null) {
                command.setUsage((String) props.get("usage"));
                Object aliases = props.get("aliases");
                for (Object alias : aliases instanceof List<?> list ? list : aliases == null ? List.of() : List.of(aliases)) {
                    commands.put(alias.toString().toLowerCase(), command);
                }
            }
        });
        Map<String, Object> yaml = new Yaml().load(new ByteArrayInputStream(yml));
        if (yaml.get("permissions") instanceof Map<?, ?> permissions) {
            permissions.forEach((permission, props) -> {
                if (props instanceof Map<?, ?> map && map.get("default") != null) {
                    permissionDefaults.put(permission.toString(), map.get("default"));
                }
            });
        }
        plugin.onLoad();
        return plugin;
    }

    // A plug-in's logger records "LEVEL message" in getLog() and prints it to stderr.
    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String line = record.getLevel() + " " + formatter.formatMessage(record);
                log.add(line);
                System.err.println("[" + name + "] " + line);
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace();
                }
            }

            @Override public void flush() {}
            @Override public void close() {}
        });
        return logger;
    }

    public void enablePlugin(JavaPlugin plugin) {
        if (enabled.add(plugin)) {
            // An exception from onEnable reaches the caller here, while the real server logs it.
            plugin.onEnable();
        }
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (!enabled.remove(plugin)) {
            return;
        }
        try {
            // An exception from onDisable reaches the caller after the cleanup below, while the
            // real server logs it.
            plugin.onDisable();
        } finally {
            scheduler.cancelTasks(plugin);
            pluginManager.unregister(plugin);
        }
    }

    public boolean isEnabled(Plugin plugin) { return enabled.contains(plugin); }
    public void tick() { scheduler.tick(); }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    public long getCurrentTick() { return scheduler.currentTick(); }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(parts[0]);
        return command == null ? List.of() : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }
}
