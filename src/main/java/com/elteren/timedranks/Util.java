/*
 * Holds the plugin's static helpers: duration strings parsed to seconds and formatted back, day
 * and clock arithmetic on epoch seconds, loading the configuration into Config, and applying a
 * timed rank change. initConfig must run first, because it builds the per-world WorldConfig
 * entries in Config.Worlds and registers the message permission nodes. changeRank later reads
 * those entries, together with the player's ranked time from TimedRanks.playerTime. When a player
 * has reached a new group, changeRank broadcasts a message and runs the configured promotion or
 * demotion command from the console.
 */
package com.elteren.timedranks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;

public class Util {
	/**
	 * Callers pass one character at a time, so this decides whether that character is a digit.
	 */
	public static boolean isInteger(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {}
		return false;
	}
		
	/**
	 * Fills the <player>, <group> and <world> placeholders; each one is replaced everywhere it
	 * occurs.
	 */
	private static String commandReplace(String command, String user, String group, String world) {
		if (command.contains("<player>")) {
			command = command.replace("<player>", user);
		}
		if (command.contains("<group>")) {
			command = command.replace("<group>", group);
		}
		if (command.contains("<world>")) {
			command = command.replace("<world>", world);
		}
		return command;
	}
	
	/**
	 * Digits are collected until a unit letter appears, and then that number is scaled by the
	 * unit. For example, "1d2h" gives 86400 + 7200 = 93600. When both flags are true the result
	 * counts days instead, so "2w3d" gives 17; only d and w are accepted in that mode. Digits
	 * after the last letter are not added, and a letter with no digits before it makes parseInt
	 * throw. Any other letter throws a plain Exception.
	 */
	public static int stringToSeconds(String s, boolean alternativeRankMethod, boolean checkDays) throws Exception {
		int seconds = 0;
		String c, nums = "";
		//NumberFormatException
		for (int i = 0; i < s.length(); i++) {
			c = s.substring(i, i+1);
			if (isInteger(c)) {
				nums = nums+c;
			} else {
				int num = Integer.parseInt(nums);
				if (alternativeRankMethod && checkDays) {
					if (c.equals("d")) {
						seconds += num;
					} else if (c.equals("w")) {
						seconds += num*7;
					} else {
						throw new Exception();
					}
				} else {
					if (c.equals("w")) {
						seconds += num*604800;
					} else if (c.equals("d")) {
						seconds += num*86400;
					} else if (c.equals("h")) {
						seconds += num*3600;
					} else if (c.equals("m")) {
						seconds += num*60;
					} else if (c.equals("s")) {
						seconds += num;
					} else {
						throw new Exception();
					}
				}
				nums = "";
			}
		}
		return seconds;
	}
	
	/**
	 * True when any character is not a digit, which marks a value as a unit string such as "1h"
	 * rather than a bare number.
	 */
	public static boolean containsChar(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (!isInteger(s.substring(i, i+1))) { return true; }
		}
		return false;
	}
	
	/**
	 * Compares the whole-day index of each time since the epoch, so both times are bucketed on UTC
	 * day boundaries.
	 */
	public static boolean isSameDay(int t1, int t2) {
		int DAY = 24*60*60;
		
		return (t1/DAY == t2/DAY);
	}
	
	public static int getNowInSeconds() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * rankTimes is sorted ascending, so the last index whose threshold is at or below the ranked
	 * time is the highest rank earned. With times [0, 3600, 86400] and 5000 seconds, finalIndex is
	 * 1.
	 */
	public static void changeRank(Player user, World world, boolean demotion) {
		int finalIndex = -1;
		WorldConfig wConfig = Config.Worlds.get(world);
		
		for (int i = 0; i < wConfig.getRankTimes().size(); i++) {
			if (wConfig.getRankTimes().get(i) <= TimedRanks.playerTime.get(user).getRankedTime()) {
				finalIndex = i;
			}
		}
		
		// Acts only when a rank was reached and the player is not already in that group in this
		// world, so repeated calls do not re-announce or re-run the command.
		if (finalIndex > -1 && !Arrays.asList(TimedRanks.permission.getPlayerGroups(world, user.getName())).contains(wConfig.getRankList().get(finalIndex))) {
			for (Player p : Bukkit.getOnlinePlayers()) {
				if (!demotion) {
					if (p.hasPermission("timedrank.message.promotion." + wConfig.getRankList().get(finalIndex)) || p.hasPermission("timedrank.message.promotion.*")) {
						p.sendMessage(ChatColor.DARK_PURPLE + "Please welcome " + ChatColor.RED + user.getName() + ChatColor.DARK_PURPLE + " to group " + ChatColor.WHITE + wConfig.getRankList().get(finalIndex) + ChatColor.DARK_PURPLE + ".");
					}
				} else {
					if (p.hasPermission("timedrank.message.demotion." + wConfig.getRankList().get(finalIndex).toLowerCase()) || p.hasPermission("timedrank.message.demotion.*")) {
						p.sendMessage(ChatColor.WHITE + user.getName() + ChatColor.DARK_PURPLE + " has died and fallen to the rank of  " + wConfig.getRankList().get(finalIndex) + ChatColor.DARK_PURPLE + ".");
					}
				}
			}
			
			if (!demotion) {
				// The command string is built twice: once for the log line and once for dispatch.
				TimedRanks.log.info("[TimedRanks] Executing command: " + commandReplace(wConfig.getPromotionCommand(), user.getName(), wConfig.getRankList().get(finalIndex), world.getName()));
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), commandReplace(wConfig.getPromotionCommand(), user.getName(), wConfig.getRankList().get(finalIndex), world.getName()));
			} else {
				TimedRanks.log.info("[TimedRanks] Executing command: " + commandReplace(wConfig.getDemotionCommand(), user.getName(), wConfig.getRankList().get(finalIndex), world.getName()));
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), commandReplace(wConfig.getDemotionCommand(), user.getName(), wConfig.getRankList().get(finalIndex), world.getName()));
			}
		}
	}
	
	/**
	 * Returns false as soon as any rank value fails to parse, and leaves Config partly filled in.
	 */
	public static boolean initConfig(FileConfiguration config) {
		Config.connectionType = config.getString("connection.type", "sqlite");
		Config.connectionURL = config.getString("connection.mysqlURL", "127.0.0.1");
		Config.connectionDatabase = config.getString("connection.database", "TimedRanks");
		Config.connectionUser = config.getString("connection.user", "user");
		Config.connectionPassword = config.getString("connection.pass");
		
		boolean alternativeRankMethod = config.getBoolean("alternativerankmethod", false);
		Config.debug = config.getBoolean("debug", false);
		
		ArrayList<String> rankList = new ArrayList<String>(3);
		ArrayList<Integer> rankTimes = new ArrayList<Integer>(3);
		// First pass collects each rank's threshold in seconds, in key order.
		for (String s : config.getConfigurationSection("ranks").getKeys(false)) {
			try {
				if (containsChar(config.getString("ranks."+s))) {
					rankTimes.add(stringToSeconds(config.getString("ranks."+s), alternativeRankMethod, true));
				} else {
					rankTimes.add(config.getInt("ranks."+s));
				}
			} catch(Exception e) {
				e.printStackTrace();
				return false;
			}
			rankList.add(s);
		}
		Collections.sort(rankTimes);
		// After the sort, each name is put at the index of its own threshold. With A=1h and B=0,
		// the times become [0, 3600] and the names become [B, A].
		for (String s : config.getConfigurationSection("ranks").getKeys(false)) {
			try {
				if (containsChar(config.getString("ranks."+s))) {
					rankList.set(rankTimes.indexOf(stringToSeconds(config.getString("ranks."+s), alternativeRankMethod, true)), s);
				} else {
					rankList.set(rankTimes.indexOf(config.getInt("ranks."+s)), s);
				}
			} catch(Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		// Each rank gets promotion and demotion message nodes under the matching * parent, so
		// granting the wildcard grants every rank's node. Both nodes are added when the promotion
		// node is absent.
		for (String s : rankList) {
			if (Bukkit.getPluginManager().getPermission("timedrank.message.promotion." + s) == null) {
				Permission perm = new Permission("timedrank.message.promotion." + s, "op");
				perm.addParent("timedrank.message.promotion.*", true);
				Bukkit.getPluginManager().addPermission(perm);
				
				perm = new Permission("timedrank.message.demotion." + s, "op");
				perm.addParent("timedrank.message.demotion.*", true);
				Bukkit.getPluginManager().addPermission(perm);
			}
		}
		
		String promotionCommand = config.getString("promotioncommand", "perm set group <group> <player> <world>");
		
		boolean deathDemote = config.getBoolean("deathdemote");
		int demotionSteps = config.getInt("demotionsteps", -1);
		String demotionCommand = config.getString("demotioncommand", "perm set group <group> <player> <world>");
		
		// Settings are read per loaded world, and the world's own keys fall back to the global
		// values read above.
		for (World w : Bukkit.getWorlds()) {
			String worldPath = "worlds." + w.getName();
			WorldConfig wConfig = new WorldConfig(config.getBoolean(worldPath + ".enabled", false));
			if (config.getBoolean(worldPath + ".deathdemote", deathDemote)) {
				wConfig.setDeathDemote(true);
				wConfig.setDemotionSteps(config.getInt(worldPath + ".demotionsteps", demotionSteps));
				wConfig.setDemotionCommand(config.getString(worldPath + ".demotioncommand", demotionCommand));
			} else {
				wConfig.setDeathDemote(false);
			}
			
			// A world's own alternativerankmethod key is read only when the world is enabled.
			if (wConfig.isEnabled()) {
				wConfig.setAlternativeRankMethod(config.getBoolean(worldPath + ".alternativerankmethod", alternativeRankMethod));
			} else {
				wConfig.setAlternativeRankMethod(alternativeRankMethod);
			}
			
			wConfig.setPromotionCommand(config.getString(worldPath + ".promotioncommand", promotionCommand));
			
			// Worlds with no ranks section, or an empty one, receive the global rankList and
			// rankTimes lists themselves, so those lists are shared between such worlds.
			if (!config.contains(worldPath + ".ranks") || config.getConfigurationSection("worlds." + w.getName() + ".ranks").getKeys(false).isEmpty()) {
				wConfig.initRanks(rankList, rankTimes);
			} else {
				try {
					ArrayList<String> worldRankList = new ArrayList<String>(3);
					ArrayList<Integer> worldRankTimes = new ArrayList<Integer>(3);
					// Same two-pass ordering as the global ranks, but parsed with this world's
					// rank method.
					for (String s : config.getConfigurationSection(worldPath + ".ranks").getKeys(false)) {
						if (containsChar(config.getString(worldPath + ".ranks." + s))) {
							worldRankTimes.add(stringToSeconds(config.getString(worldPath + ".ranks." + s), wConfig.getAlternativeRankMethod(), true));
						} else {
							worldRankTimes.add(config.getInt(worldPath + ".ranks." + s));
						}
						worldRankList.add(s);
					}
					Collections.sort(worldRankTimes);
					for (String s : config.getConfigurationSection(worldPath + ".ranks").getKeys(false)) {
						if (containsChar(config.getString(worldPath + ".ranks." + s))) {
							worldRankList.set(worldRankTimes.indexOf(stringToSeconds(config.getString(worldPath + ".ranks." + s), wConfig.getAlternativeRankMethod(), true)), s);
						} else {
							worldRankList.set(worldRankTimes.indexOf(config.getInt(worldPath + ".ranks." + s)), s);
						}
					}
					wConfig.initRanks(worldRankList, worldRankTimes);
					
					for (String s : worldRankList) {
						if (Bukkit.getPluginManager().getPermission("timedrank.message.promotion." + s) == null) {
							Permission perm = new Permission("timedrank.message.promotion." + s, "op");
							perm.addParent("timedrank.message.promotion.*", true);
							Bukkit.getPluginManager().addPermission(perm);
							
							perm = new Permission("timedrank.message.demotion." + s, "op");
							perm.addParent("timedrank.message.demotion.*", true);
							Bukkit.getPluginManager().addPermission(perm);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			Config.Worlds.put(w, wConfig);
		}
		
		Config.rankFrequency = config.getInt("rankFrequency", 60);
		Config.generateList = config.getBoolean("generatelist", true);
		Config.listFrequency = config.getInt("listfrequency", 600);
		
		return true;
	}

	/**
	 * Once a larger unit is written, every smaller unit is written too, even when it is zero.
	 * 90061 gives 1d1h1m1s, 3600 gives 1h0m0s, and 45 gives 45s.
	 */
	public static String secondsToString(int time) {
		String message = "";
		if (time >= 604800) {
			message += (time/604800) + "w";
			time -= (time/604800)*604800;
		}
		if (time >= 86400 || message != "") {
			message += (time/86400) + "d";
			time -= (time/86400)*86400;
		}
		if (time >= 3600 || message != "") {
			message += (time/3600) + "h";
			time -= (time/3600)*3600;
		}
		if (time >= 60 || message != "") {
			message += (time/60) + "m";
			time -= (time/60)*60;
		}
		if (time < 60) { message += time + "s"; }
		
		return message;
	}
	
	/**
	 * Formats the absolute difference of the two times, using the same rules as the
	 * single-argument version.
	 */
	public static String secondsToString(int time1, int time2) {
		String message = "";
		if (time1 > time2) {
			time1 -= time2;
		} else {
			time1 = time2 - time1;
		}
		if (time1 >= 604800) {
			message += (time1/604800) + "w";
			time1 -= (time1/604800)*604800;
		}
		if (time1 >= 86400 || message != "") {
			message += (time1/86400) + "d";
			time1 -= (time1/86400)*86400;
		}
		if (time1 >= 3600 || message != "") {
			message += (time1/3600) + "h";
			time1 -= (time1/3600)*3600;
		}
		if (time1 >= 60 || message != "") {
			message += (time1/60) + "m";
			time1 -= (time1/60)*60;
		}
		if (time1 < 60) { message += time1 + "s"; }
		
		return message;
	}
}
