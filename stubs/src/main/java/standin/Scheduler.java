// Stand-in server (not the real one): tasks run on server ticks, in the order they were scheduled.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Scheduler implements BukkitScheduler {
    private static final class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long due;
        volatile boolean cancelled;

        Task(Plugin plugin, Runnable runnable, long due, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }

        @Override public void cancel() { cancelled = true; }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    private synchronized BukkitTask add(Plugin plugin, Runnable task, long delay, long period) {
        Task t = new Task(plugin, task, tick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    @Override public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, 1, 0); }
    @Override public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, 0); }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A negative period repeats every tick here, where Bukkit treats it as a task that runs
        // once.
        return add(plugin, task, delay, Math.max(1, period));
    }

    @Override public synchronized void cancelTasks(Plugin plugin) { tasks.forEach(t -> t.cancelled |= t.plugin == plugin); }
    synchronized long currentTick() { return tick; }

    /**
     * Time moves only when this is called, unlike a real server, which ticks by itself.
     */
    void tick() {
        List<Task> due;
        synchronized (this) {
            tick++;
            tasks.removeIf(t -> t.cancelled);
            due = tasks.stream().filter(t -> t.due <= tick).toList();
        }
        for (Task t : due) {
            if (t.cancelled) {
                continue;
            }
            if (t.period > 0) {
                t.due = tick + t.period;
            } else {
                t.cancelled = true;
            }
            try {
                t.runnable.run();
            } catch (RuntimeException e) {
                t.plugin.getLogger().log(Level.WARNING, "Task for " + t.plugin.getName() + " generated an exception", e);
            }
        }
    }
}
