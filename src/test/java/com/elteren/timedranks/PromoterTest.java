/*
 * Checks promotion when ranked time reaches a rank. The announcement and group change happen once,
 * and a player outside the rank list is left alone. It also covers the day-counting alternative
 * method and a world loaded after start.
 */
package com.elteren.timedranks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class PromoterTest extends PluginTest {
	@Test
	void playerReachingARankIsAnnouncedAndPromotedOnce() throws Exception {
		config("rankFrequency: 3600");
		start();
		run("join alice");
		run("join bob");
		run("op bob");
		run("join carol");
		// guest is not in the rank list, so carol's play time grows but her ranked time stays 0.
		run("perm set group guest carol world");

		String promoted = runTasks();
		assertTrue(promoted.contains("[bob] Please welcome alice to group member."), promoted);
		assertTrue(promoted.contains("alice is now in group member in world"), promoted);
		assertArrayEquals(new String[] { "member" }, TimedRanks.permission.getPlayerGroups(Bukkit.getWorld("world"), "alice"));
		assertEquals(3600, user("alice").getRankedTime());
		assertEquals(0, user("bob").getRankedTime());
		assertEquals(0, user("carol").getRankedTime());
		assertEquals(3600, user("carol").getTotalPlayTime());

		// alice is already member, so a second run only adds another 3600, giving 7200.
		assertFalse(runTasks().contains("alice"));
		assertEquals(7200, user("alice").getRankedTime());
	}

	@Test
	void alternativeMethodCountsDaysLastSeenOnAnotherDay() throws Exception {
		config("alternativerankmethod: true", "ranks:", "  default: 0", "  member: 2d", "  veteran: 1w");
		start();
		run("join alice");
		runTasks();
		assertEquals(0, user("alice").getRankedTime());
		user("alice").setLastSeen(Util.getNowInSeconds() - 86400);
		runTasks();
		// Two runs after moving last seen one day back still give one day.
		runTasks();
		assertEquals(1, user("alice").getRankedTime());

		run("op alice");
		// member needs 2d, which counts as 2 days under this method, so 1 day is left.
		assertTrue(run("as alice tr").contains("[alice] You must login 1 more day(s) to reach the rank of member."));
	}

	@Test
	void worldLoadedAfterStartGetsTheSettings() throws Exception {
		config("rankFrequency: 3600");
		start();
		run("load-world nether");
		run("join alice nether");
		assertTrue(runTasks().contains("alice is now in group member in nether"));
	}
}
