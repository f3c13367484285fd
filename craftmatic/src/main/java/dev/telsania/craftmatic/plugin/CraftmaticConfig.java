/*
 * Loads the plugin's settings from its config file once, in the constructor, and exposes them
 * through getters. The constructor registers a default for most keys and sets the logging level
 * before any other message, so later messages obey it. It then refreshes the config files on disk
 * and parses each setting into a typed field. Unrecognized entity or material names are dropped
 * with a warning. The activation item falls back to a crafting table when it is unset or
 * unreadable, and an unnamed copy is kept beside it.
 */
package dev.telsania.craftmatic.plugin;

import dev.telsania.craftmatic.portable.Helpers;
import dev.telsania.craftmatic.portable.IPluginServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class CraftmaticConfig
{
    public CraftmaticConfig(CraftmaticPlugin plugin)
    {
        this.plugin = plugin;

        // Re-reads the file from disk, so each new instance reflects the file's current contents
        // rather than an earlier cached configuration.
        plugin.reloadConfig();

        FileConfiguration config = plugin.getConfig();
        // The field reads here still hold their initializers, because assignment happens further
        // down; the field initial values therefore serve as the registered defaults, for example
        // tickRate 20 and emitParticles false.
        config.addDefault("activationItem", DEFAULT_ACTIVATION_ITEM_MATERIAL);
        config.addDefault("bStats", true);
        config.addDefault("disableWhenPowered", disableWhenPowered);
        config.addDefault("emulateSpecialRecipes", emulateSpecialRecipes);
        config.addDefault("itemFrames", DEFAULT_ITEM_FRAMES);
        config.addDefault("logLevel", logLevel.toString());
        config.addDefault("generateInventoryMoveItemEvent", generateMoveItemEvent);
        config.addDefault("protectRecipe", protectRecipe);
        config.addDefault("hideFrameWhenValid", hideFrameWhenValid);
        config.addDefault("isCraftedItemVisible", isCraftedItemVisible);
        config.addDefault("showActivity", showActivity);
        config.addDefault("emitParticles", emitParticles);
        config.addDefault("tickRate", tickRate);
        config.addDefault("chunkLoadSearchDelay", chunkLoadSearchDelay);
        config.addDefault("isNaggable", "false");

        // Copies the registered defaults into the configuration, so keys missing from the file
        // still resolve to those values.
        config.options().copyDefaults(true);

        // Parsed and applied before the other settings, so the config(...) messages below are
        // filtered at the chosen level.
        logLevel = parseLogLevel(config.getString("logLevel"));
        IPluginServices services = plugin.getServices();
        services.setLevel(logLevel);
        if (!logLevel.equals(Level.CONFIG))
        {
            config(() -> String.format("Logging level set to %s.", logLevel));
        }
        // FINE is 500, so this is true for FINE and every more verbose level (FINER, FINEST and
        // ALL). It is false at the default CONFIG (700) and INFO (800), unless isNaggable is set.
        boolean isNaggable =
            config.getBoolean("isNaggable") || logLevel.intValue() <= Level.FINE.intValue();
        plugin.setNaggable(isNaggable);

        // Runs after defaults and the log level are set, so its error messages follow the
        // configured level.
        createDefaultConfig();

        this.bStats = config.getBoolean("bStats");
        // Each name must match an EntityType constant exactly; for example ["ITEM_FRAME",
        // "item_frame"] yields [ITEM_FRAME] plus one warning, because the unknown name maps to
        // null and is filtered out.
        this.itemFrames = config
            .getStringList("itemFrames")
            .stream()
            .map(this::getEntityType)
            .filter(Objects::nonNull)
            .collect(Collectors.toList());

        this.disableWhenPowered = config.getBoolean("disableWhenPowered");
        if (disableWhenPowered)
        {
            config(() -> "Will disable CraftingBlocks when they are powered.");
        }

        // Both tickRate and chunkLoadSearchDelay are counts of game ticks; no range check is
        // applied to either.
        this.tickRate = config.getLong("tickRate");
        config(() -> String.format("Ticking CraftingBlocks every %d game ticks.", tickRate));

        this.chunkLoadSearchDelay = config.getLong("chunkLoadSearchDelay");
        config(() -> String.format(
            "Delay reloading CraftingBlocks by %d game ticks.", chunkLoadSearchDelay));

        this.emulateSpecialRecipes = config.getBoolean("emulateSpecialRecipes");
        if (!emulateSpecialRecipes)
        {
            config(() -> "Will not emulate special Minecraft recipes.");
        }

        this.showActivity = config.getBoolean("showActivity");
        if (!showActivity)
        {
            config(() -> "Will not update item frame to show activity.");
        }

        this.emitParticles = config.getBoolean("emitParticles");
        if (!emitParticles)
        {
            config(() -> "Will not emit particles.");
        }

        this.hideFrameWhenValid = config.getBoolean("hideFrameWhenValid");
        if (!hideFrameWhenValid)
        {
            config(() -> "Will not hide item frame on valid CraftingBlocks.");
        }

        this.isCraftedItemVisible = config.getBoolean("isCraftedItemVisible");
        if (!isCraftedItemVisible)
        {
            config(() -> "Will not show crafted item description above CraftingBlocks.");
        }

        this.generateMoveItemEvent = config.getBoolean("generateInventoryMoveItemEvent");
        if (!generateMoveItemEvent)
        {
            config(() -> "Will not generate InventoryMoveItemEvent.");
        }

        this.protectRecipe = config.getBoolean("protectRecipe");
        if (protectRecipe)
        {
            config(() -> "Will limit access to crafting blocks to single players.");
        }

        // A null result means unset or unrecognized, and it falls back to a plain crafting table.
        ItemStack nullableActivationItem = makeActivationItem(config, "activationItem");
        this.activationItem =
            nullableActivationItem == null ? new ItemStack(Material.CRAFTING_TABLE) : nullableActivationItem;
        info(() -> String.format("Activation item is %s.", activationItem));
        // The display name is changed on the clone so that activationItem itself keeps its
        // configured name.
        this.unnamedActivationItem = activationItem.clone();
        Helpers.setDisplayName(unnamedActivationItem, null);

        // No default is registered for this key, so when it is absent the list is empty and no
        // recipe yields the activation item.
        List<String> activationItemRecipes = config.getStringList("activationItemRecipes");
        this.activationItemRecipes =
            activationItemRecipes.stream().map(NamespacedKey::fromString).toList();

        // No default is registered here either; an absent key gives an empty list, which
        // isInputContainer treats as allowing every block type.
        this.inputContainers = config
            .getStringList("inputContainers")
            .stream()
            .map(this::getMaterial)
            .filter(Objects::nonNull)
            .collect(Collectors.toList());

        this.outputContainers = config
            .getStringList("outputContainers")
            .stream()
            .map(this::getMaterial)
            .filter(Objects::nonNull)
            .collect(Collectors.toList());
    }

    //
    //  P U B L I C
    //
    public boolean getBStats()
    {
        return bStats;
    }

    public boolean getDisableWhenPowered()
    {
        return disableWhenPowered;
    }

    public boolean getEmulateSpecialRecipes()
    {
        return emulateSpecialRecipes;
    }

    public boolean getShowActivity()
    {
        return showActivity;
    }

    public boolean doesEmitParticles()
    {
        return emitParticles;
    }

    public boolean getHideFrameWhenValid()
    {
        return hideFrameWhenValid;
    }

    public boolean isCraftedItemVisible()
    {
        return isCraftedItemVisible;
    }

    public boolean isItemFrame(Entity entity)
    {
        // With the default settings this matches both ITEM_FRAME and GLOW_ITEM_FRAME entities.
        return getItemFrames().contains(entity.getType());
    }

    public List<EntityType> getItemFrames()
    {
        return itemFrames;
    }

    public boolean getGenerateMoveItemEvent()
    {
        return generateMoveItemEvent;
    }

    public boolean getProtectRecipe()
    {
        return protectRecipe;
    }

    public long getTickRate()
    {
        return tickRate;
    }

    public long getChunkLoadSearchDelay()
    {
        return chunkLoadSearchDelay;
    }

    public boolean isInputContainer(Block block)
    {
        // An empty list means no restriction; with [HOPPER] a chest block returns false, while
        // with [] it returns true.
        return inputContainers.isEmpty() || inputContainers.contains(block.getType());
    }

    public boolean isOutputContainer(Block block)
    {
        return outputContainers.isEmpty() || outputContainers.contains(block.getType());
    }

    public ItemStack getActivationItem()
    {
        // Returns the field itself, so a caller that edits the stack changes it for every later
        // caller.
        return activationItem;
    }

    public ItemStack getUnnamedActivationItem()
    {
        return unnamedActivationItem;
    }

    public List<NamespacedKey> getActivationItemRecipes()
    {
        return activationItemRecipes;
    }

    /**
     * Parse the activation item from `config` stored at `path`.
     * @param config the configuration object
     * @param path the path in the configuration object where to get the activation item
     */
    public ItemStack makeActivationItem(FileConfiguration config, String path)
    {
        // Returning null lets the constructor apply its crafting-table fallback.
        if (!config.isSet(path))
        {
            return null;
        }
        // A serialized item stack is tried before a plain material name, so a full item with
        // metadata takes precedence.
        if (config.isItemStack(path))
        {
            ItemStack activationItem = config.getItemStack(path);
            if (activationItem == null)
            {
                warn(() -> "Did not recognize activation item.");
                return null;
            }
            return activationItem;
        }
        else if (config.isString(path))
        {
            // firstNonNull substitutes CRAFTING_TABLE should getString yield null.
            String activationItemMaterial =
                firstNonNull(config.getString(path), DEFAULT_ACTIVATION_ITEM_MATERIAL);
            Material material = Material.getMaterial(activationItemMaterial);
            if (material == null)
            {
                warn(() -> "Did not recognize activation item material.");
                return null;
            }
            return new ItemStack(material);
        }
        else
        {
            // Reached for any other value type, such as a number or a list.
            warn(() -> "Did not recognize activation item setting.");
            return null;
        }
    }

    //
    //  P R I V A T E
    //

    /**
     * Copy the bundled config.yml to config.example.yml in the plugin data folder.
     */
    private void createDefaultConfig()
    {
        // Writes the bundled config.yml only when the data folder has none, leaving a user's
        // edited file in place.
        plugin.saveDefaultConfig();

        // Try-with-resources closes the resource stream on every path, including the early return.
        try (InputStream defaultConfig = plugin.getResource("config.yml"))
        {
            if (defaultConfig == null)
            {
                error(() -> "Could not find config.yml resource.");
                return;
            }
            File dataFolder = plugin.getDataFolder();
            File configFile = new File(dataFolder, "config.example.yml");

            // FileOutputStream truncates any existing config.example.yml, so it is rewritten from
            // the bundled file on every load.
            try (OutputStream defaultConfigFile = new FileOutputStream(configFile))
            {
                defaultConfig.transferTo(defaultConfigFile);
            }
        }
        catch (IOException ex)
        {
            // Failure is only logged; configuration loading continues without the example file.
            error(() -> "Could not create example config file.");
        }
    }

    private Material getMaterial(String materialName)
    {
        try
        {
            // Needs the exact enum constant name, so "hopper" is rejected while "HOPPER" is
            // accepted.
            return Material.valueOf(materialName);
        }
        catch (IllegalArgumentException ex)
        {
            warn(() -> String.format("Unrecognized material type: %s.", materialName));
            return null;
        }
    }

    private Level parseLogLevel(String levelName)
    {
        // A missing logLevel key keeps the default CONFIG.
        if (levelName == null)
        {
            return Level.CONFIG;
        }

        // Upper-casing with Locale.ROOT keeps the match independent of the server's default
        // locale.
        String upperLevelName = levelName.toUpperCase(Locale.ROOT);
        // "debug" maps to FINE and "trace" maps to FINER; for example, "warning" becomes WARNING
        // through Level.parse.
        if (upperLevelName.equals("DEBUG"))
        {
            return Level.FINE;
        }
        else if (upperLevelName.equals("TRACE"))
        {
            return Level.FINER;
        }
        else
        {
            // Level.parse accepts standard names such as WARNING, or a number such as "800".
            // Anything else keeps the default CONFIG.
            try
            {
                return Level.parse(upperLevelName);
            }
            catch (IllegalArgumentException ex)
            {
                return Level.CONFIG;
            }
        }
    }

    /**
     * Return the first non-null parameter, or the last parameter if all are null.
     */
    @SafeVarargs
    private static <T> T firstNonNull(T... params)
    {
        // For example, firstNonNull(null, "CRAFTING_TABLE") returns "CRAFTING_TABLE", and
        // firstNonNull("STONE", "CRAFTING_TABLE") returns "STONE".
        for (T param: params)
        {
            if (param != null)
            {
                return param;
            }
        }
        // All arguments were null, so this returns null; the method needs at least one argument,
        // because an empty array would index -1.
        return params[params.length - 1];
    }

    private EntityType getEntityType(String entityTypeName)
    {
        try
        {
            // Like getMaterial, this needs the exact constant name; a failed lookup becomes null,
            // which the caller filters out.
            return EntityType.valueOf(entityTypeName);
        }
        catch (IllegalArgumentException ex)
        {
            warn(() -> String.format("Unrecognized entity type: %s.", entityTypeName));
            return null;
        }
    }

    //
    //  L O G
    //
    private void config(Supplier<String> message)
    {
        // The supplier is passed on unevaluated; the plugin decides whether to build the message.
        plugin.config(message);
    }

    private void error(Supplier<String> message)
    {
        plugin.error(message);
    }

    private void info(Supplier<String> message)
    {
        plugin.info(message);
    }

    private void warn(Supplier<String> message)
    {
        plugin.warn(message);
    }

    //
    //  P R I V A T E
    //
    private static final String DEFAULT_ACTIVATION_ITEM_MATERIAL = "CRAFTING_TABLE";
    /**
     * This is the list registered as the itemFrames default and written to a new configuration.
     */
    private static final List<String> DEFAULT_ITEM_FRAMES = new ArrayList<>()
    {
        {
            add("ITEM_FRAME");
            add("GLOW_ITEM_FRAME");
        }
    };

    /**
     * Unlike the flags below, bStats has no initializer, because its default is given directly as
     * true in the constructor.
     */
    private final boolean bStats;
    /**
     * These initializers are the values registered as defaults before the file is read, and they
     * are then overwritten with the resolved settings.
     */
    private boolean disableWhenPowered = false;
    private boolean protectRecipe = false;
    private boolean emulateSpecialRecipes = true;
    private boolean showActivity = true;
    private boolean emitParticles = false;
    private boolean generateMoveItemEvent = true;
    private boolean hideFrameWhenValid = true;
    private boolean isCraftedItemVisible = true;

    private final List<EntityType> itemFrames;
    private final List<NamespacedKey> activationItemRecipes;
    private final ItemStack activationItem;
    private final ItemStack unnamedActivationItem;
    private long tickRate = 20;
    private long chunkLoadSearchDelay = 100;
    /**
     * The initial level is only used as the registered default text and is replaced by
     * parseLogLevel.
     */
    private Level logLevel = Level.CONFIG;

    /**
     * Empty means any block type is accepted; see isInputContainer and isOutputContainer.
     */
    private final List<Material> inputContainers;
    private final List<Material> outputContainers;

    /**
     * Supplies the configuration source, the logging services, the resources and the data folder
     * used during loading.
     */
    private final CraftmaticPlugin plugin;
}
