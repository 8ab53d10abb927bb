/*
 * Checks what a death does to rank under death demotion: one step by default, zero steps in nether
 * and demotion off in end. alice, carol and dave each start as veteran in their own world, get one
 * task run and then die.
 */
package com.elteren.timedranks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class DeathTest extends PluginTest {
	@Test
	void deathDemotesByStepsOrToZero() throws Exception {
		config("rankFrequency: 3600", "deathdemote: true", "demotionsteps: 1",
				"worlds:", "  nether:", "    demotionsteps: 0", "  end:", "    deathdemote: false");
		start("world", "nether", "end");
		run("join bob");
		run("op bob");
		for (String[] player : new String[][] { { "alice", "world" }, { "carol", "nether" }, { "dave", "end" } }) {
			run("join " + player[0] + " " + player[1]);
			run("trset rank veteran " + player[0]);
			run("perm set group veteran " + player[0] + " " + player[1]);
		}
		runTasks();

		String died = run("die alice");
		assertTrue(died.contains("[bob] alice has died and fallen to the rank of  member."), died);
		assertEquals(3600, user("alice").getRankedTime());
		assertArrayEquals(new String[] { "member" }, TimedRanks.permission.getPlayerGroups(Bukkit.getWorld("world"), "alice"));

		// In nether zero steps drop carol to the first rank with no ranked time left.
		run("die carol");
		assertEquals(0, user("carol").getRankedTime());
		assertArrayEquals(new String[] { "default" }, TimedRanks.permission.getPlayerGroups(Bukkit.getWorld("nether"), "carol"));

		// dave's end world keeps demotion off, so his 86400 from trset rank veteran plus the 3600
		// of one run stays 90000.
		run("die dave");
		assertEquals(90000, user("dave").getRankedTime());
		for (String player : new String[] { "alice", "carol", "dave" }) {
			assertEquals(1, user(player).getDeathCount());
		}
	}
}
