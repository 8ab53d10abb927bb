/*
 * Reports a player's rank statistics: time since first login, total play time, what is still
 * needed for the next rank and, where demotion is on, the death count. With no arguments a player
 * sees their own figures. With one argument any sender sees another player's figures, taken from
 * the cached User when that player is online and from Bukkit's offline data otherwise. Per-player
 * data comes from the shared TimedRanks.playerTime map and per-world rules from Config.Worlds.
 */
package com.elteren.timedranks.commands;

import com.elteren.timedranks.Config;
import com.elteren.timedranks.Database;
import com.elteren.timedranks.TimedRanks;
import com.elteren.timedranks.User;
import com.elteren.timedranks.Util;
import com.elteren.timedranks.WorldConfig;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TRCommand implements CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command cmd, 
	        String label, String[] args) {
		
		// The self-view path needs a player sender and no arguments; a console with no arguments
		// falls through to the final return false.
		if (sender instanceof Player && args.length==0) {
			// The sender's User is read from the shared TimedRanks.playerTime map, so
			// Database.load is called first when no entry is cached for them.
			if (!TimedRanks.playerTime.containsKey(sender)) {
				Database.load((Player)sender);
			}
			User user = TimedRanks.playerTime.get(sender);
			
			// With Config.debug set, the raw User fields are dumped instead of the formatted
			// report, and the timedrank.time.self permission is not checked on this path.
			if (Config.debug) {
				sender.sendMessage("deaths: " + user.getDeathCount());
				sender.sendMessage("lastseen: " + user.getLastSeen());
				sender.sendMessage("name: " + user.getPlayerName());
				sender.sendMessage("rankedTime: " + user.getRankedTime());
				sender.sendMessage("totalplay: " + user.getTotalPlayTime());
			} else {
			
			if (sender.hasPermission("timedrank.time.self")) {
				Player player = (Player)sender;
				WorldConfig wConfig = Config.Worlds.get(player.getWorld());
				// getFirstPlayed() is in milliseconds, so it is divided by 1000 and cast to int to
				// match the seconds unit of Util.getNowInSeconds().
				sender.sendMessage(ChatColor.DARK_PURPLE + "You first logged " +
						"onto the server " + ChatColor.WHITE + 
				        Util.secondsToString(Util.getNowInSeconds(), 
				        		(int)(((Player)sender).getFirstPlayed() / 1000)) 
				        + ChatColor.DARK_PURPLE +" ago.");
				
				sender.sendMessage(ChatColor.DARK_PURPLE + "You have played for " +
						"a total of " + ChatColor.WHITE + 
						Util.secondsToString(user.getTotalPlayTime()));
				
				// find the lowest rank whose required time is still above the player's ranked time
				int finalIndex = -1;
				// Example: with rank times [0, 3600, 7200] and a ranked time of 100, finalIndex
				// becomes 2 and then 1, ending at 1; a ranked time of 8000 leaves it at -1. The
				// comparison uses the global ranked time even when the world keeps separate times.
				for (int i=Config.Worlds.get(((Player)sender).getWorld()).
						getRankTimes().size()-1; i>=0; i--) {
					if (Config.Worlds.get(((Player)sender).getWorld()).
							getRankTimes().get(i)>user.getRankedTime()) {
						finalIndex = i;
					}
				}
				// When the player already holds the group named at finalIndex, the index is set to
				// 0, which the next check treats as nothing left to show.
				if(finalIndex > 0 && 
						Arrays.asList(TimedRanks.permission.getPlayerGroups
								(player.getWorld(),player.getName())).contains(
										wConfig.getRankList().get(finalIndex))) {
					finalIndex = 0;
				}
				// Both 0 and -1 print no next-rank line, so the first rank in the list is never
				// announced as a target.
				if (finalIndex>0) {
					int time;
					// A world with isEnabled() counts progress from the per-world map keyed by
					// world name; otherwise the global ranked time is used.
					if (wConfig.isEnabled())
						time = user.getSeperateRankedTimes().get(
								player.getWorld().getName());
					else
						time = user.getRankedTime();
					// Under the alternative method the rank times are read as login days, so the
					// remainder is a plain subtraction: a threshold of 10 with a time of 7 prints
					// 3 more day(s).
					if (wConfig.getAlternativeRankMethod()) {
						sender.sendMessage(ChatColor.DARK_PURPLE + "You must" +
								" login " + ChatColor.WHITE + (wConfig.getRankTimes().
								get(finalIndex)-time) + ChatColor.DARK_PURPLE
								+ " more day(s) to reach the rank of " +
								ChatColor.WHITE + wConfig.getRankList().
								get(finalIndex) + ChatColor.DARK_PURPLE + ".");
					} else {
						// Otherwise the threshold and the current time go to the two-argument
						// Util.secondsToString, the same form used above with now and the
						// first-login time.
						sender.sendMessage(ChatColor.DARK_PURPLE + "You must " +
								"play " + ChatColor.WHITE +
								Util.secondsToString(wConfig.getRankTimes().get
								(finalIndex), time) + ChatColor.DARK_PURPLE + " to reach " +
								"the rank of "
								+ ChatColor.WHITE + wConfig.
								getRankList().get(finalIndex));
					}
				}
				// Deaths are only reported when the world has demotion enabled.
				if (wConfig.isDemotionEnabled())
					sender.sendMessage(ChatColor.DARK_PURPLE + "You have " +
						"died " + ChatColor.WHITE + user.getDeathCount() + 
						ChatColor.DARK_PURPLE + " times.");
			} else {
				sender.sendMessage(ChatColor.GRAY + "You lack permission to view " +
						"your rank statistics");
			}
			}
			return true;
		} else if (args.length == 1) {
			if (sender.hasPermission("timedrank.time.others")) {
				// An online name gets the full report from its User, and the world config is the
				// target's current world, not the sender's.
				if (Bukkit.getPlayer(args[0])!=null) {
					Player player = Bukkit.getPlayer(args[0]);
					WorldConfig wConfig = Config.Worlds.get(player.getWorld());
					if (!TimedRanks.playerTime.containsKey(player)) {
						Database.load(Bukkit.getPlayer(args[0]));
					}
					User user = TimedRanks.playerTime.get(player);
					
					if (Config.debug) {
						sender.sendMessage("deaths: " + user.getDeathCount());
						sender.sendMessage("lastseen: " + user.getLastSeen());
						sender.sendMessage("name: " + user.getPlayerName());
						sender.sendMessage("rankedTime: " + user.getRankedTime());
						sender.sendMessage("totalplay: " + user.getTotalPlayTime());
					} else {
					
					sender.sendMessage(ChatColor.RED + user.getPlayerName() 
				        + ChatColor.DARK_PURPLE + " first logged " + "onto the server " 
						+ ChatColor.WHITE + Util.secondsToString(Util.getNowInSeconds(), 
								(int)(player.getFirstPlayed() / 1000)) + ChatColor.DARK_PURPLE 
						+ " ago.");
					
					sender.sendMessage(ChatColor.RED + user.getPlayerName() 
				        + ChatColor.DARK_PURPLE + " has played for a total of " + ChatColor.WHITE + 
				        Util.secondsToString(user.getTotalPlayTime()));
					
					// This is the same lowest-index search as the self view, but without the
					// group-membership check, so a rank the target already holds can still be
					// shown.
					int finalindex = -1;
					for (int i=wConfig.getRankTimes().size()-1; i>=0; i--) {
						if (wConfig.getRankTimes().get(i) > user.getRankedTime()) {
							finalindex = i;
						}
					}
					if (finalindex>0) {
						int time;
						if (wConfig.isEnabled())
							time = user.getSeperateRankedTimes().get(
									player.getWorld().getName());
						else
							time = user.getRankedTime();
						if (wConfig.getAlternativeRankMethod()) {
							sender.sendMessage(ChatColor.RED + user.getPlayerName() +
									ChatColor.DARK_PURPLE + " must login " + ChatColor.WHITE
									+ (wConfig.getRankTimes().get(finalindex) - time) + ChatColor.DARK_PURPLE + 
									" more day(s) to reach the rank of " + ChatColor.WHITE + 
									wConfig.getRankList().get(finalindex) + ChatColor.DARK_PURPLE + ".");
						} else {
							sender.sendMessage(ChatColor.RED + user.getPlayerName() +
									ChatColor.DARK_PURPLE + " must play " + ChatColor.WHITE
									+ Util.secondsToString(wConfig.getRankTimes().get(finalindex), 
											time) + ChatColor.DARK_PURPLE + " to reach the rank of " + 
											ChatColor.WHITE + wConfig.getRankList().get(finalindex));
						}
					}
					if (wConfig.isDemotionEnabled())
						sender.sendMessage(ChatColor.RED + user.getPlayerName() +
								ChatColor.DARK_PURPLE + " has died " + ChatColor.WHITE + 
								user.getDeathCount() + ChatColor.DARK_PURPLE + " times.");
				}
				} else if (Bukkit.getOfflinePlayer(args[0]) != null) {
						// For a name that is not online no User is loaded; only Bukkit's offline
						// first-played and last-played timestamps are shown, each converted from
						// milliseconds to seconds.
						sender.sendMessage(ChatColor.RED + 
								Bukkit.getOfflinePlayer(args[0]).getName()
								+ ChatColor.DARK_PURPLE + " first logged" + 
								" onto the server " + ChatColor.WHITE + 
								Util.secondsToString(Util.getNowInSeconds(), 
								(int)(Bukkit.getOfflinePlayer(args[0]).
								getFirstPlayed() / 1000)) + ChatColor.DARK_PURPLE 
								+ " ago, and was last seen " + ChatColor.WHITE + 
								Util.secondsToString(Util.getNowInSeconds(), 
								(int)(Bukkit.getOfflinePlayer(args[0]).
								getLastPlayed() / 1000)) + ChatColor.DARK_PURPLE 
								+ " ago.");
				} else {
					sender.sendMessage(ChatColor.GRAY + "That player has never"
							+ " played before.");
				}
			} else {
				sender.sendMessage(ChatColor.GRAY + "You lack permission to " +
						"view the rank statistics of other players.");
			}
			return true;
		}
		// Any other argument count, or no arguments from a non-player, returns false so Bukkit
		// shows the command's usage.
		return false;
	}

}
