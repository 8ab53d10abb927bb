/*
 * Overwrites a player's stored total play time, death count or ranked time: args[0] names the
 * field (time, deaths or rank) and args[1] gives the value. The argument count picks the target
 * and the world. Two arguments mean the sender in their own world; three add either a world name
 * (the sender stays the target) or an online player name (edited in that player's world); four
 * give a player and then a world. Each path loads the target into TimedRanks.playerTime if absent,
 * checks a self or others permission for the field, and writes to the cached User; an unknown
 * field returns false so Bukkit shows the usage.
 */
package com.elteren.timedranks.commands;

import com.elteren.timedranks.Config;
import com.elteren.timedranks.Database;
import com.elteren.timedranks.TimedRanks;
import com.elteren.timedranks.Util;
import com.elteren.timedranks.WorldConfig;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class TRSetCommand implements CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		Player player;
		World world;
		WorldConfig config;

		// Two arguments target the sender, so only a player can use this form; a console with two
		// arguments ends at the final return false.
		if (sender instanceof Player && args.length == 2) {
			player = (Player) sender;
			world = player.getWorld();
			config = Config.Worlds.get(world);

			// The target's User must be in TimedRanks.playerTime before any setter below reads it,
			// hence the load when it is absent.
			if (!TimedRanks.playerTime.containsKey(player)) {
				Database.load(player);
			}
			
			// The permission is part of each branch condition, so a known field without permission
			// falls to the lack-of-permission branch further down rather than to return false.
			if (args[0].equalsIgnoreCase("time") && sender.hasPermission(
					"timedrank.set.time.self")) {
				// A value containing letters is parsed as a duration by Util.stringToSeconds,
				// whose unit handling depends on the world's alternative rank method; any
				// exception there sends the format hint and returns before the success message.
				// The time field sets total play time, not ranked time.
				if (Util.containsChar(args[1])) {
					try {
						TimedRanks.playerTime.get(player).setTotalPlayTime(
								Util.stringToSeconds(args[1], config.
										getAlternativeRankMethod(), false));
					} catch (Exception e) {
						sender.sendMessage(ChatColor.GRAY + "Please use " +
								"only w, d, h, m, and s, to specify a time.");
						return true;
					}
				} else {
					// A value without letters is parsed with Integer.parseInt and stored as is.
					TimedRanks.playerTime.get(player).setTotalPlayTime(Integer.
							parseInt(args[1]));
				}
			} else if (args[0].equalsIgnoreCase("deaths") && sender.hasPermission
					("timedrank.set.deaths.self")) {
				TimedRanks.playerTime.get(player).setDeathCount(Integer.
						parseInt(args[1]));
			} else if (args[0].equalsIgnoreCase("rank") && sender.hasPermission
					("timedrank.set.rank.self") && config.getRankList().
					indexOf(args[1]) >= 0) {
				// The rank name is looked up in the world's rank list and the ranked time is set
				// to the matching threshold; with rank list [A, B, C] and times [0, 3600, 7200],
				// rank B stores 3600. Worlds with isEnabled() store it in the per-world map under
				// the world's name.
				if (config.isEnabled()) {
					TimedRanks.playerTime.get(player).getSeperateRankedTimes()
						.put(world.getName(), config.getRankTimes().get(config.
								getRankList().indexOf(args[1])));
				} else {
					TimedRanks.playerTime.get(player).setRankedTime(config.
							getRankTimes().get(config.getRankList().indexOf(
									args[1])));
				}
			} else if (args[0].equalsIgnoreCase("time") || args[0].
					equalsIgnoreCase("deaths") || args[0].equalsIgnoreCase
					("rank")) {
				// This branch is reached for a known field when a permission is missing, or for
				// rank when args[1] is not in the rank list; nothing is written.
				sender.sendMessage(ChatColor.GRAY + "You lack permission to " +
						"use this command on yourself");
				return true;
			} else return false;
			// The success line is only reached after a field was written.
			sender.sendMessage(ChatColor.AQUA + "Command Success.");
			return true;
		} else if (args.length == 3) {
			// With three arguments, args[2] is first tried as a world name when the sender is a
			// player, so a world name wins over a player with the same name.
			if (Bukkit.getWorld(args[2]) != null && sender instanceof Player) {
				player = (Player) sender;
				world = Bukkit.getWorld(args[2]);
				config = Config.Worlds.get(world);

				if (!TimedRanks.playerTime.containsKey(player)) {
					Database.load(player);
				}
				// Field handling matches the two-argument form, but rank is read from and stored
				// under the named world; a bad duration here sends the hint without returning
				// early.
				if (args[0].equalsIgnoreCase("time") && sender.hasPermission(
						"timedrank.set.time.self")) {
					if (Util.containsChar(args[1])) {
						try {
							TimedRanks.playerTime.get(player).setTotalPlayTime(
									Util.stringToSeconds(args[1], config.
											getAlternativeRankMethod(), false));
						} catch (Exception e) {
							sender.sendMessage(ChatColor.GRAY + "Please use " +
									"only w, d, h, m, and s, to specify a time.");
						}
					} else {
						TimedRanks.playerTime.get(player).setTotalPlayTime
							(Integer.parseInt(args[1]));
					}
				} else if (args[0].equalsIgnoreCase("deaths") && sender.hasPermission
						("timedrank.set.deaths.self")) {
					TimedRanks.playerTime.get(player).setDeathCount(Integer.
							parseInt(args[1]));
				} else if (args[0].equalsIgnoreCase("rank") && sender.hasPermission
						("timedrank.set.rank.self") && config.getRankList().
						indexOf(args[1]) >= 0) {
					if (config.isEnabled()) {
						TimedRanks.playerTime.get(player).getSeperateRankedTimes()
							.put(world.getName(), config.getRankTimes().get(config.
									getRankList().indexOf(args[1])));
					} else {
						TimedRanks.playerTime.get(player).setRankedTime(config.
								getRankTimes().get(config.getRankList().indexOf(
										args[1])));
					}
				} else if (args[0].equalsIgnoreCase("time") || args[0].
						equalsIgnoreCase("deaths") || args[0].equalsIgnoreCase
						("rank")) {
				sender.sendMessage(ChatColor.GRAY + "You lack permission to use" +
						" this command on yourself");
				} else return false;
				// This path ends without a success message, whatever was written.
				return true;
			} else if (Bukkit.getPlayer(args[2]) != null) {
				// Otherwise args[2] is an online player, who is edited in their current world and
				// needs the others permissions, even when that player is the sender.
				player = Bukkit.getPlayer(args[2]);
				world = player.getWorld();
				config = Config.Worlds.get(world);
				if (!TimedRanks.playerTime.containsKey(player)) {
					Database.load(player);
				}
				if (args[0].equalsIgnoreCase("time") && sender.hasPermission(
						"timedrank.set.time.others")) {
					if (Util.containsChar(args[1])) {
						try {
							TimedRanks.playerTime.get(player).setTotalPlayTime(
									Util.stringToSeconds(args[1], config.
											getAlternativeRankMethod(), false));
						} catch (Exception e) {
							sender.sendMessage(ChatColor.GRAY + "Please use " +
									"only w, d, h, m, and s, to specify a time.");
							return true;
						}
					} else {
						TimedRanks.playerTime.get(player).setTotalPlayTime
							(Integer.parseInt(args[1]));
					}
				} else if (args[0].equalsIgnoreCase("deaths") && sender.hasPermission
						("timedrank.set.deaths.others")) {
					TimedRanks.playerTime.get(player).setDeathCount(Integer.
							parseInt(args[1]));
				} else if (args[0].equalsIgnoreCase("rank") && sender.hasPermission
						("timedrank.set.rank.others") && config.getRankList().
						indexOf(args[1]) >= 0) {
					if (config.isEnabled()) {
						TimedRanks.playerTime.get(player).getSeperateRankedTimes()
							.put(world.getName(), config.getRankTimes().get(config.
									getRankList().indexOf(args[1])));
					} else {
						TimedRanks.playerTime.get(player).
							setRankedTime(config.getRankTimes().get(config.
									getRankList().indexOf(args[1])));
					}
				} else if (args[0].equalsIgnoreCase("time") || args[0].
						equalsIgnoreCase("deaths") || args[0].equalsIgnoreCase
						("rank")) {
					sender.sendMessage(ChatColor.GRAY + "You lack permission to" +
							" use this command on others.");
					return true;
				} else return false;
				sender.sendMessage(ChatColor.AQUA + "Command Success.");
				return true;
			} else if (Bukkit.getWorld(args[2]) != null && sender instanceof
					Player) {
				player = (Player) sender;
				world = Bukkit.getWorld(args[2]);
				config = Config.Worlds.get(world);
				
				if (args[0].equalsIgnoreCase("time") && sender.hasPermission(
						"timedrank.set.time.self")) {
					if (Util.containsChar(args[1])) {
						try {
							TimedRanks.playerTime.get(player).setTotalPlayTime(
									Util.stringToSeconds(args[1], config.
											getAlternativeRankMethod(), false));
						} catch (Exception e) {
							sender.sendMessage(ChatColor.GRAY + "Please use " +
									"only w, d, h, m, and s, to specify a time.");
						}
					} else {
						TimedRanks.playerTime.get(player).setTotalPlayTime
							(Integer.parseInt(args[1]));
					}
				} else if (args[0].equalsIgnoreCase("deaths") && sender.hasPermission
						("timedrank.set.deaths.self")) {
					TimedRanks.playerTime.get(player).setDeathCount(Integer.
							parseInt(args[1]));
				} else if (args[0].equalsIgnoreCase("rank") && sender.hasPermission
						("timedrank.set.rank.self") && config.getRankList().
						indexOf(args[1]) >= 0) {
					if (config.isEnabled()) {
						TimedRanks.playerTime.get(player).getSeperateRankedTimes()
							.put(world.getName(), config.getRankTimes().get(config.
									getRankList().indexOf(args[1])));
					} else {
						TimedRanks.playerTime.get(player).setRankedTime(config.
								getRankTimes().get(config.getRankList().indexOf(
										args[1])));
					}
				} else if (args[0].equalsIgnoreCase("time") || args[0].
						equalsIgnoreCase("deaths") || args[0].equalsIgnoreCase
						("rank")) {
					sender.sendMessage(ChatColor.GRAY + "You lack permission to" + 
							" use this command on yourself");
				} else return false;
				return true;
			} else if (Bukkit.getWorld(args[2]) != null && sender instanceof
					ConsoleCommandSender) {
					// A console naming a world still has no target, since the world-only form
					// edits the sender.
					sender.sendMessage(ChatColor.GRAY + "This command must be" +
							" ran while specifying a player.");
				return true;
				} else {
				// Here args[2] matched neither an online player nor a world this sender can use.
				sender.sendMessage(ChatColor.GRAY + "Please specify a valid" +
					" world or online player.");
				return true;
					}
		} else if (args.length == 4) {
			// Four arguments name the target player and then the world; both must resolve before
			// anything is loaded or written.
			if (Bukkit.getPlayer(args[2]) != null && Bukkit.getWorld(args
					[3]) != null) {
				player = Bukkit.getPlayer(args[2]);
				world = Bukkit.getWorld(args[3]);
				config = Config.Worlds.get(world);

				if (!TimedRanks.playerTime.containsKey(player)) {
					Database.load(player);
				}
				// Every four-argument edit checks the others permissions, even if args[2] is the
				// sender.
				if (args[0].equalsIgnoreCase("time") && sender.hasPermission(
						"timedrank.set.time.others")) {
					if (Util.containsChar(args[1])) {
						try {
							TimedRanks.playerTime.get(player).setTotalPlayTime(
									Util.stringToSeconds(args[1], config.
											getAlternativeRankMethod(), false));
						} catch (Exception e) {
							sender.sendMessage(ChatColor.GRAY + "Please use " +
									"only w, d, h, m, and s, to specify a time.");
							return true;
						}
					} else {
						TimedRanks.playerTime.get(player).setTotalPlayTime
							(Integer.parseInt(args[1]));
					}
				} else if (args[0].equalsIgnoreCase("deaths") && sender.hasPermission
						("timedrank.set.deaths.others")) {
					TimedRanks.playerTime.get(player).setDeathCount(Integer.
							parseInt(args[1]));
				} else if (args[0].equalsIgnoreCase("rank") && sender.hasPermission
						("timedrank.set.rank.others") && config.getRankList().
						indexOf(args[1]) >= 0) {
					if (config.isEnabled()) {
						TimedRanks.playerTime.get(player).getSeperateRankedTimes()
							.put(world.getName(), config.getRankTimes().get(config.
									getRankList().indexOf(args[1])));
					} else {
						TimedRanks.playerTime.get(player).setRankedTime(config.
								getRankTimes().get(config.getRankList().indexOf(
										args[1])));
					}
				} else if (args[0].equalsIgnoreCase("time") || args[0].
						equalsIgnoreCase("deaths") || args[0].equalsIgnoreCase
						("rank")) {
					sender.sendMessage(ChatColor.GRAY + "You lack permission to" +
							" use this command on others.");
					return true;
				} else return false;
				sender.sendMessage(ChatColor.AQUA + "Command Success.");
				return true;
			} else {
				// The two checks are independent, so an unknown world together with an offline
				// player produces both messages.
				if (Bukkit.getWorld(args[3]) == null) {
					sender.sendMessage(ChatColor.GRAY + "That world does not exist.");
				}
				if (Bukkit.getPlayer(args[2]) == null) {
					sender.sendMessage(ChatColor.GRAY + "That player is not online.");
				}
				return true;
				}
		}
		// Any other argument count returns false so Bukkit shows the usage.
		return false;
	}
}
