package com.elteren.timedranks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs TimedRanks on the stand-in server as a server does: enabled from plugin.yml, driven by
 * console lines, with its files under plugins/ in the test's working folder.
 */
abstract class PluginTest {
	protected Server server;
	protected Plugin plugin;
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void clean() throws IOException {
		Path plugins = Path.of("plugins");
		if (Files.exists(plugins)) {
			try (Stream<Path> files = Files.walk(plugins)) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void stop() {
		if (server != null) {
			run("stop");
		}
		System.setOut(stdout);
	}

	/**
	 * Writes plugins/TimedRanks/config.yml: the shipped one with these lines after it. A key given
	 * again there replaces the shipped value.
	 */
	protected void config(String... lines) throws IOException {
		Files.createDirectories(Path.of("plugins/TimedRanks"));
		try (InputStream shipped = getClass().getResourceAsStream("/config.yml")) {
			Files.writeString(Path.of("plugins/TimedRanks/config.yml"), new String(shipped.readAllBytes(),
					StandardCharsets.UTF_8) + String.join("\n", lines) + "\n");
		}
	}

	/** Starts a server with these worlds and enables TimedRanks from the plugin.yml on the class path. */
	protected void start(String... worlds) throws Exception {
		server = new Server(worlds);
		ClassLoader loader = getClass().getClassLoader();
		plugin = server.getPluginManager().loadPlugin(loader, loader.getResource("plugin.yml"));
	}

	/** Runs a console line and returns what it printed. */
	protected String run(String line) {
		return capture(() -> server.dispatchCommand(server.getConsoleSender(), line));
	}

	/** Runs every scheduled task once, as if each one's time had come, and returns what it printed. */
	protected String runTasks() {
		return capture(server.getScheduler()::runAll);
	}

	private String capture(Runnable action) {
		out.reset();
		action.run();
		String printed = out.toString(StandardCharsets.UTF_8);
		stdout.print(printed);
		return printed;
	}

	protected User user(String player) {
		return TimedRanks.playerTime.get(Bukkit.getPlayer(player));
	}
}
