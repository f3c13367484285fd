// Stand-in server (not the real one): @EventHandler registrations, called by priority.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import org.bukkit.event.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class StandinPluginManager implements PluginManager {
    private record Registration(Listener listener, Plugin plugin, Method method, EventHandler handler) {}
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods the listener's class declares are scanned, so inherited public handlers are
        // missed, unlike Bukkit.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                registrations.add(new Registration(listener, plugin, method, handler));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            // Handlers of disabled plugins still run here, where Bukkit skips them.
            for (Registration r : registrations) {
                if (r.handler.priority() != priority || !r.method.getParameterTypes()[0].isInstance(event)
                        || r.handler.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                    continue;
                }
                try {
                    r.method.invoke(r.listener, event);
                } catch (InvocationTargetException e) {
                    r.plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.plugin.getName(), e.getCause());
                } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
            }
        }
    }

    public void unregister(Listener listener) { registrations.removeIf(r -> r.listener == listener); }
    void unregister(Plugin plugin) { registrations.removeIf(r -> r.plugin == plugin); }
}
