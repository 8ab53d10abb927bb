package com.elteren.timedranks;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldSaveEvent;

/**
 * Manages any relevant events within the Server.
 */
public class Listen implements Listener {
	private final TimedRanks plugin;

	/**
	 * Class Initialization.
	 *
	 * @param plugin
	 *            Registers this class as an event listener.
	 */
	public Listen(final TimedRanks plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * @param event
	 *            PlayerLoginEvent Fires with player log in. Loads the players
	 *            data (or creates a new profile if a new player) into the
	 *            PlayerTime HashMap.
	 */
	@EventHandler
	public void onPlayerLogin(final PlayerLoginEvent event) {
		Database.load(event.getPlayer());
	}

	/**
	 * @param event
	 *            PlayerQuitEvent Fires with player log out. Updates the players
	 *            data, then remove's the player from PlayerTime.
	 */
	@EventHandler
	public void onPlayerLogout(final PlayerQuitEvent event) {
		final Player player = event.getPlayer();
		if (TimedRanks.playerTime.containsKey(player)) {
			TimedRanks.playerTime.get(player).setLastSeen(
					(int) (System.currentTimeMillis() / 1000L));
			Database.update(player);
			TimedRanks.playerTime.remove(player);
		}
	}

	/**
	 * @param event
	 *            PlayerDeathEvent Fires when a player dies. Decements the
	 *            players "rankedTime", and increase the player's death count.
	 */
	@EventHandler
	public void onPlayerDeath(final PlayerDeathEvent event) {
		final Player player = event.getEntity();
		final WorldConfig world = Config.Worlds.get(player.getWorld());
		if (!player.hasPermission("timedrank.exempt.death")
				&& TimedRanks.playerTime.containsKey(player)
				&& world.isDemotionEnabled()
				&& world.containsGroup(TimedRanks.permission
						.getPlayerGroups(event.getEntity().getWorld(), player
								.getName()))) {
			// if steps is greater than zero, lets figure out how many steps
			if (world.getDemotionSteps() > 0) {
				int timeToSubtract = 0;
				// find the players rank index
				int rankIndex = -1;
				for (String group : TimedRanks.permission.getPlayerGroups(event.getEntity().getWorld(), player.getName())) {
					if (world.getRankList().contains(group)) {
						rankIndex = world.getRankList().indexOf(group);
						break;
					}
				}

				if ((rankIndex >= 0)
						&& (rankIndex - world.getDemotionSteps() > 0)) {
					for (int i = 0; i < world.getDemotionSteps()
							&& rankIndex - i >= 0; i++) {
						timeToSubtract += world.getRankTimes().get(rankIndex - i);
					}
				} else if ((rankIndex >= 0)
						&& (rankIndex - world.getDemotionSteps() <= 0)) {
					timeToSubtract = TimedRanks.playerTime.get(player)
							.getRankedTime();
				}
				TimedRanks.playerTime.get(player).decrementRankedTime(
						timeToSubtract);
			} else {
				TimedRanks.playerTime.get(player).setRankedTime(0);

			}
			Util.changeRank(player, event.getEntity().getWorld(), true);
		}
		if (TimedRanks.playerTime.containsKey(player))
			TimedRanks.playerTime.get(player).incrementDeathCount();
	}

	/**
	 * @param event
	 *            WorldSaveEvent Fires when a world is saved. Forces all users
	 *            to update.
	 */
	@EventHandler
	public void onWorldSave(final WorldSaveEvent event) {
		Database.save();
	}

	/**
	 * @param event
	 *            WorldLoadEvent Fires when a world is loaded after the plugin
	 *            has started. Reads the config again, so the new world gets its
	 *            settings, and makes its table.
	 */
	@EventHandler
	public void onWorldLoad(final WorldLoadEvent event) {
		Util.initConfig(plugin.getConfig());
		new Database();
	}
}
