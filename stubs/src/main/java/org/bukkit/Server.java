/*
 * Stand-in for a Bukkit server, not the real one: it holds the worlds, the players, the plug-ins,
 * their tasks and Vault's permission service, and runs console lines and scheduled tasks one at a
 * time on its own thread. Started from the folder it runs in, with the world names as arguments.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

import net.milkbowl.vault.permission.Permission;

public class Server {
	private static class StandInPlayer implements Player {
		private final String name;
		private World world;
		private boolean op;
		private long firstPlayed;
		private long lastPlayed;

		StandInPlayer(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public World getWorld() {
			return world;
		}

		public long getFirstPlayed() {
			return firstPlayed;
		}

		public long getLastPlayed() {
			return lastPlayed;
		}

		/** Nodes that plugin.yml does not declare are held by ops alone. */
		public boolean hasPermission(String name) {
			// Every node, declared or not, follows op here. Bukkit also gives non-ops a node whose
			// plugin.yml default is true and withholds a default-false node from ops.
			return op;
		}

		public void sendMessage(String message) {
			System.out.println("[" + name + "] " + strip(message));
		}
	}

	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	/** Every player who has joined since the server started, by name. */
	private final Map<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();
	private final Map<String, StandInPlayer> online = new LinkedHashMap<String, StandInPlayer>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Permission permission = new Permission();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			System.out.println(strip(message));
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};
	private boolean running = true;

	/** A server with these worlds, "world" when none are named. */
	public Server(String... worldNames) {
		for (String name : worldNames.length == 0 ? new String[] { "world" } : worldNames) {
			worlds.put(name, new World(name));
		}
		servicesManager.register(Permission.class, permission);
		Bukkit.setServer(this);
	}

	/** Loads every plugins/*.jar, then runs console lines from standard input until stop. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(args);
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
			server.pluginManager.loadPlugin(loader, loader.findResource("plugin.yml"));
		}
		System.out.println("Server started with worlds " + server.worlds.keySet() + "; type stop to end it.");
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long nextTick = System.currentTimeMillis() + 50;
		while (server.running) {
			String line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			if (line == null) {
				server.scheduler.tick();
				nextTick += 50;
			} else if (!line.isBlank()) {
				server.dispatchCommand(server.console, line);
			}
		}
	}

	static String strip(String message) {
		return message.replaceAll("\u00A7.", "");
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public List<World> getWorlds() {
		return new ArrayList<World>(worlds.values());
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<Player>(online.values());
	}

	public Player getPlayer(String name) {
		// Exact name only; Bukkit's getPlayer also matches a name prefix, ignoring case.
		return online.get(name);
	}

	/** A player who has joined since the server started, else null. */
	public OfflinePlayer getOfflinePlayer(String name) {
		// Null for a name that never joined; Bukkit's getOfflinePlayer returns an OfflinePlayer
		// for any name.
		return players.get(name);
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/**
	 * Runs a plug-in command as the sender; the console also has the server's own commands. What
	 * a command throws is printed, and the server carries on.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		try {
			PluginCommand command = pluginManager.getCommand(words[0]);
			if (command != null) {
				return command.execute(sender, words[0], args);
			}
			if (sender == console && runServerCommand(words[0], args)) {
				return true;
			}
		} catch (Throwable e) {
			System.err.println("An error occurred while running: " + commandLine);
			e.printStackTrace();
			return false;
		}
		sender.sendMessage("Unknown command: " + words[0]);
		return false;
	}

	private boolean runServerCommand(String name, String[] args) {
		StandInPlayer player = args.length > 0 ? online.get(args[0]) : null;
		switch (name) {
		case "perm":
			if (args.length != 5 || !args[0].equals("set") || !args[1].equals("group") || getWorld(args[4]) == null) {
				console.sendMessage("Usage: perm set group <group> <player> <world>");
			} else {
				permission.setGroup(getWorld(args[4]), args[3], args[2]);
				console.sendMessage(args[3] + " is now in group " + args[2] + " in " + args[4]);
			}
			return true;
		case "join":
			World world = args.length > 1 ? getWorld(args[1]) : getWorlds().get(0);
			if (args.length == 0 || world == null) {
				console.sendMessage("Usage: join <player> [world]");
				return true;
			}
			player = players.computeIfAbsent(args[0], StandInPlayer::new);
			if (player.firstPlayed == 0) {
				player.firstPlayed = System.currentTimeMillis();
			}
			player.world = world;
			online.put(player.name, player);
			// The player is already online when the login event fires, and no join event follows.
			// In Bukkit, login fires before the player is online and a join event comes after.
			pluginManager.callEvent(new PlayerLoginEvent(player));
			return true;
		case "load-world":
			if (args.length != 1 || getWorld(args[0]) != null) {
				console.sendMessage("Usage: load-world <new world>");
			} else {
				worlds.put(args[0], new World(args[0]));
				// This load event carries no world, unlike Bukkit's WorldLoadEvent, which carries
				// the loaded one.
				pluginManager.callEvent(new WorldLoadEvent());
				console.sendMessage("Loaded world " + args[0]);
			}
			return true;
		case "op":
			player = args.length > 0 ? players.get(args[0]) : null;
			break;
		case "save-all":
			for (int i = 0; i < worlds.size(); i++) {
				// One save event per world, but none names its world, unlike Bukkit's
				// WorldSaveEvent, which carries the world saved.
				pluginManager.callEvent(new WorldSaveEvent());
			}
			return true;
		case "stop":
			pluginManager.disablePlugins();
			running = false;
			return true;
		case "quit":
		case "die":
		case "as":
			break;
		default:
			return false;
		}
		if (player == null) {
			console.sendMessage("No such player" + (name.equals("op") ? ": " : " online: ") + String.join(" ", args));
		} else if (name.equals("op")) {
			player.op = true;
			console.sendMessage(player.name + " is now an operator");
		} else if (name.equals("quit")) {
			player.lastPlayed = System.currentTimeMillis();
			pluginManager.callEvent(new PlayerQuitEvent(player));
			online.remove(player.name);
		} else if (name.equals("die")) {
			pluginManager.callEvent(new PlayerDeathEvent(player));
		} else if (args.length > 1) {
			dispatchCommand(player, String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
		}
		return true;
	}
}
