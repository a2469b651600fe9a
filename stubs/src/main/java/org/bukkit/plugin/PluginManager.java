// Stand-in for Bukkit/CraftBukkit 1.8.8: loads the plugins and calls their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final List<JavaPlugin> plugins = new CopyOnWriteArrayList<JavaPlugin>();
	private final List<Object[]> handlers = new CopyOnWriteArrayList<Object[]>();

	public List<JavaPlugin> getPlugins() {
		return plugins;
	}

	public void loadPlugins(File folder) {
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars) {
			try {
				JavaPlugin plugin = JavaPlugin.load(jar);
				plugins.add(plugin);
				System.out.println("Enabling " + plugin.getName());
				plugin.setEnabled(true);
			} catch (Exception e) {
				System.out.println("Could not load " + jar);
				e.printStackTrace();
			}
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// getMethods finds only public handlers, while Bukkit also scans the class's own
		// non-public methods.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Object[] { plugin, listener, method });
			}
		}
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
	}

	public void callEvent(Object event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[2];
			// Handlers run in registration order, whereas Bukkit orders them by EventPriority and
			// honours ignoreCancelled.
			if (((JavaPlugin) handler[0]).isEnabled() && method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[1], event);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
