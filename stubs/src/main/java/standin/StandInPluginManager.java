// Stand-in for Paper's server: the enabled plugins and the registered event handlers.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPluginManager implements PluginManager {
    private record Handler(Listener listener, Method method, EventHandler settings) {
        Class<?> eventType() { return method.getParameterTypes()[0]; }
    }

    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

    public void enablePlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
        plugin.onEnable();
    }

    public void disablePlugins() {
        List<JavaPlugin> enabled = new ArrayList<>(plugins.values());
        for (int i = enabled.size() - 1; i >= 0; i--) enabled.get(i).onDisable();
        plugins.clear();
    }

    @Override
    public boolean isPluginEnabled(String name) { return plugins.containsKey(name); }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here; Paper also registers private handler methods
        // declared on the listener's class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings != null && method.getParameterCount() == 1) handlers.add(new Handler(listener, method, settings));
        }
    }

    public void unregister(Listener listener, Class<? extends Event> eventType) {
        handlers.removeIf(handler -> handler.listener() == listener && handler.eventType() == eventType);
    }

    // Every handler whose parameter type the event is an instance of, LOWEST to MONITOR
    public void callEvent(Event event) {
        List<Handler> order = new ArrayList<>(handlers);
        order.sort(Comparator.comparing(handler -> handler.settings().priority()));
        for (Handler handler : order) {
            if (!handler.eventType().isInstance(event) || handler.settings().ignoreCancelled() && event.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                // A handler's exception stops the event here; Paper logs it and goes on to the
                // remaining handlers.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
