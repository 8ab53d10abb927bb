package com.elteren.timedranks;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Manages execution of the promotion tasks.
 *
 */
public class PromoterTask implements Runnable {
	/**
	 * Begins task execution In essence: For every player on the server, they
	 * are promoted to the next rank if they have fulfilled the required amount
	 * of play time.
	 */
	@Override
	public void run() {
		for (final Player player : Bukkit.getServer().getOnlinePlayers()) {
			if (!TimedRanks.playerTime.containsKey(player))
				Database.load(player);
			if (!player.hasPermission("timedrank.exempt.rank")
					&& Config.Worlds.get(player.getWorld()).containsGroup(TimedRanks.permission.getPlayerGroups(player.getWorld(), player.getName()))) {
				if (Config.Worlds.get(player.getWorld())
						.getAlternativeRankMethod()) {
					if (!Util.isSameDay(Util.getNowInSeconds(),
							TimedRanks.playerTime.get(player)
									.getLastSeen()))
						TimedRanks.playerTime.get(player)
								.incrementRankedTime(1);
				} else {
					TimedRanks.playerTime.get(player)
							.incrementRankedTime(Config.rankFrequency);
				}

				Util.changeRank(player, player.getWorld(), false);
			}
			TimedRanks.playerTime.get(player).setLastSeen(
					Util.getNowInSeconds());
			TimedRanks.playerTime.get(player).incrementPlayTime(
					Config.rankFrequency);
		}
	}
}
