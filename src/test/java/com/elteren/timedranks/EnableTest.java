/*
 * Checks start-up from the shipped config and two custom ones. The config file is written, rank
 * lists come out sorted by time with matching times, and message permissions are registered per
 * rank. Commands answer, and a malformed rank time leaves the plugin disabled with its commands
 * unbound.
 */
package com.elteren.timedranks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class EnableTest extends PluginTest {
	@Test
	void enableWritesConfigBindsCommandsAndSchedulesTasks() throws Exception {
		start("world", "nether");
		assertTrue(plugin.isEnabled());
		assertTrue(Files.exists(Path.of("plugins/TimedRanks/config.yml")));
		assertEquals(List.of("default", "member", "veteran"), Config.Worlds.get(Bukkit.getWorld("nether")).getRankList());
		assertEquals(List.of(0, 3600, 86400), Config.Worlds.get(Bukkit.getWorld("nether")).getRankTimes());
		assertNotNull(Bukkit.getPluginManager().getPermission("timedrank.message.promotion.member"));
		assertNotNull(Bukkit.getPluginManager().getPermission("timedrank.message.demotion.veteran"));
		assertNotNull(TimedRanks.permission);

		run("join alice");
		runTasks();
		// One task run with the shipped config adds 60 seconds.
		assertEquals(60, user("alice").getTotalPlayTime());
		assertTrue(run("trlist").contains("The top five people with the most play time are:"));
		assertTrue(run("tr alice").contains("alice has played for a total of 1m0s"));
		assertTrue(run("trset").contains("/trset <time|deaths|rank> <value> [player] [world]"));
	}

	@Test
	void badRankTimeDisablesThePlugin() throws Exception {
		config("ranks:", "  default: 0", "  member: 10x");
		start();
		assertFalse(plugin.isEnabled());
		assertTrue(run("tr alice").contains("Unknown command: tr"));
	}

	@Test
	void ranksStayPairedWithTheirTimesAndWorldsOverride() throws Exception {
		// The ranks are written out of order and as 30m and 1d; they come back sorted as default
		// 0, member 1800, veteran 86400.
		config("ranks:", "  veteran: 1d", "  default: 0", "  member: 30m",
				"worlds:", "  nether:", "    promotioncommand: say <player> is <group>", "    deathdemote: true",
				"    demotionsteps: 2", "    ranks:", "      expert: 7200", "      novice: 0");
		start("world", "nether");
		WorldConfig world = Config.Worlds.get(Bukkit.getWorld("world"));
		assertEquals(List.of("default", "member", "veteran"), world.getRankList());
		assertEquals(List.of(0, 1800, 86400), world.getRankTimes());
		// world takes none of the nether overrides, so demotion stays off as the shipped config
		// leaves it.
		assertFalse(world.isDemotionEnabled());

		WorldConfig nether = Config.Worlds.get(Bukkit.getWorld("nether"));
		// nether's own ranks replace the whole list instead of merging with the shared ones, and
		// expert still gets its message permission.
		assertEquals(List.of("novice", "expert"), nether.getRankList());
		assertEquals(List.of(0, 7200), nether.getRankTimes());
		assertEquals("say <player> is <group>", nether.getPromotionCommand());
		assertTrue(nether.isDemotionEnabled());
		assertEquals(2, nether.getDemotionSteps());
		assertNotNull(Bukkit.getPluginManager().getPermission("timedrank.message.promotion.expert"));
	}
}
