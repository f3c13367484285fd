/*
 * Routes each level method through one private log step. That step first drops messages below the
 * configured level, then writes INFO and higher straight to the plugin logger and rewrites lower
 * ones as tagged INFO lines. The level starts at CONFIG and changes only through setLevel.
 */
package dev.telsania.craftmatic.portable.loggers;

import dev.telsania.craftmatic.portable.ILogger;

import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Writes through the plugin's logger. Messages below INFO are written at INFO behind a coloured
 * level tag, so a server console shows them; a message below the threshold is never built.
 */
public class ColorLogger implements ILogger
{
    private final Logger logger;
    /**
     * CONFIG by default, so debug, trace and tracex messages are dropped until setLevel lowers it.
     */
    private Level level = Level.CONFIG;

    public ColorLogger(JavaPlugin plugin)
    {
        this.logger = plugin.getLogger();
    }

    @Override
    public void setLevel(Level level)
    {
        this.level = level;
    }

    @Override
    public void config(Supplier<String> messageSupplier)
    {
        log(Level.CONFIG, ChatColor.AQUA, "CONFIG", messageSupplier);
    }

    @Override
    public void debug(Supplier<String> messageSupplier)
    {
        log(Level.FINE, ChatColor.GREEN, "DEBUG", messageSupplier);
    }

    @Override
    public void error(Supplier<String> messageSupplier)
    {
        log(Level.SEVERE, ChatColor.RED, "ERROR", messageSupplier);
    }

    @Override
    public void info(Supplier<String> messageSupplier)
    {
        log(Level.INFO, ChatColor.WHITE, "INFO", messageSupplier);
    }

    @Override
    public void trace(Supplier<String> messageSupplier)
    {
        log(Level.FINER, ChatColor.DARK_GREEN, "TRACE", messageSupplier);
    }

    @Override
    public void tracex(Supplier<String> messageSupplier)
    {
        log(Level.FINEST, ChatColor.DARK_GRAY, "TRACEX", messageSupplier);
    }

    @Override
    public void warn(Supplier<String> messageSupplier)
    {
        log(Level.WARNING, ChatColor.YELLOW, "WARN", messageSupplier);
    }

    private void log(Level messageLevel, ChatColor color, String tag, Supplier<String> messageSupplier)
    {
        // This filter runs before the supplier is called. With the level at FINE, debug passes
        // (500 is not below 500) and trace is dropped (400 is).
        if (messageLevel.intValue() < level.intValue())
        {
            return;
        }

        if (messageLevel.intValue() >= Level.INFO.intValue())
        {
            logger.log(messageLevel, messageSupplier.get());
        }
        else
        {
            // A debug message comes out as an INFO line: the green colour code, [DEBUG], a reset
            // code and then the text.
            logger.info(String.format("%s[%s]%s %s", color, tag, ChatColor.RESET, messageSupplier.get()));
        }
    }
}
