// Stand-in for the Bukkit API (not the real one): a command declared in plugin.yml.
package org.bukkit.command;

import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;
    private TabCompleter completer;

    protected PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // A disabled owner returns false here where Bukkit throws CommandException, no permission
        // is checked, and an unset executor fails instead of defaulting to the owner.
        boolean done = owner.isEnabled() && executor != null && executor.onCommand(sender, this, commandLabel, args);
        if (!done && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", commandLabel).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return done;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> found = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        if (found != null) {
            return found;
        }
        String last = args.length == 0 ? "" : args[args.length - 1];
        return Bukkit.getOnlinePlayers().stream().map(Player::getName).filter(n -> n.startsWith(last)).sorted().toList();
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
    public Plugin getPlugin() { return owner; }
}
