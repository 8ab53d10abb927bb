/*
 * Stand-in for Bukkit's PluginManager, not the real API: loads plug-ins by their plugin.yml,
 * enables and disables them, sends events to their listeners and keeps the permission nodes.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private record Handler(Plugin plugin, Listener listener, Method method) {
	}

	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();
	private final Map<String, Permission> permissions = new HashMap<String, Permission>();

	/**
	 * Reads the plugin.yml at the given address, makes its main class from the loader, gives it
	 * its name, data folder plugins/<name> and commands, and enables it.
	 */
	public Plugin loadPlugin(ClassLoader loader, URL descriptor) throws Exception {
		Map<String, Object> description;
		try (InputStream in = descriptor.openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
				.getDeclaredConstructor().newInstance();
		String name = (String) description.get("name");
		@SuppressWarnings("unchecked")
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin.init(descriptor, name, commands);
		plugins.put(name, plugin);
		try {
			plugin.setEnabled(true);
		} catch (Throwable e) {
			System.err.println("Error occurred while enabling " + name);
			e.printStackTrace();
			plugin.setEnabled(false);
		}
		return plugin;
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void disablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).setEnabled(false);
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : plugins.values()) {
			try {
				plugin.setEnabled(false);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/** The command of that name of an enabled plug-in, or null. */
	public PluginCommand getCommand(String name) {
		for (JavaPlugin plugin : plugins.values()) {
			if (plugin.isEnabled() && plugin.getCommand(name) != null) {
				return plugin.getCommand(name);
			}
		}
		return null;
	}

	/** Registers each @EventHandler method, which receives the events of its parameter's type. */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}

	/** Passes the event to the handlers of enabled plug-ins; one that throws is printed. */
	public void callEvent(Object event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (handler.plugin().isEnabled() && handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (InvocationTargetException e) {
					System.err.println("Could not pass " + event.getClass().getSimpleName() + " to its plug-in");
					e.getCause().printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public Permission getPermission(String name) {
		return permissions.get(name);
	}

	public void addPermission(Permission permission) {
		permissions.put(permission.getName(), permission);
	}
}
