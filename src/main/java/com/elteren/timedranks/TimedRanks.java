package com.elteren.timedranks;

import com.elteren.timedranks.commands.TRCommand;
import com.elteren.timedranks.commands.TRListCommand;
import com.elteren.timedranks.commands.TRSetCommand;

import java.util.HashMap;
import java.util.logging.Logger;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plugin to parse the time that a player spends on any servers running this
 * plugin. The purpose of which is to then award players with various ranks
 * such as builder, mod, admin, etc anything required, based on how long they
 * have been playing. NOTE: This plugin handles the promotion of players, and
 * the demotion method of punishment for death is implemented into this plugin.
 */
public final class TimedRanks extends JavaPlugin {

	public static final Logger log = Bukkit.getLogger();
	public static HashMap<Player, User> playerTime = new HashMap<Player, User>();
	/** Used for Vault */
	public static Permission permission = null;

	/**
	 * When the plugin loads, registers the Listen event listener then checks to
	 * see if the config file was loaded. If not, a message will be sent. If the
	 * config is vald, we try to connect to the database. If there is any issue,
	 * information will be sent out. Then the tasks are spawned, and commands
	 * are generated.
	 */
	@Override
	public void onEnable() {
		new Listen(this);

		saveDefaultConfig();

		if (!Util.initConfig(getConfig())) {
			TimedRanks.log
					.info("TimedRanks: An issue with the the config.yml has been detected, shutting down plugin.");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}

		if (!setupPermissions()) {
			TimedRanks.log.severe(String.format(
					"TimedRanks: Disabled due to no Vault dependency found!"));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}

		new Database();
		if (Config.rankFrequency > 0) {
			getServer()
					.getScheduler()
					.runTaskTimer(this, new PromoterTask(), 60L,
							Config.rankFrequency * 20);
		}
		if (Config.generateList && Config.listFrequency > 0) {
			getServer()
					.getScheduler()
					.runTaskTimerAsynchronously(this, new GenerateListTask(),
							60L, Config.listFrequency * 20);
		}
		getCommand("tr").setExecutor(new TRCommand());
		getCommand("trset").setExecutor(new TRSetCommand());
		if (Config.generateList)
			getCommand("trlist").setExecutor(new TRListCommand());
	}

	/**
	 * When the plugin is disabled, the data of all online users are force-saved
	 * to the database.
	 */
	@Override
	public void onDisable() {
		Database.save();
	}

	/** Used for Vault */
	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> rsp = getServer()
				.getServicesManager().getRegistration(Permission.class);
		permission = rsp.getProvider();
		return permission != null;
	}
}
