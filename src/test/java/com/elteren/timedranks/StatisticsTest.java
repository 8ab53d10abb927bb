/*
 * Checks what tr shows. A player's own lines need an op or debug mode. They give the time still
 * needed to the next rank, and nothing about it at or past the last rank. It also checks another
 * player's lines and an offline or unknown player.
 */
package com.elteren.timedranks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StatisticsTest extends PluginTest {
	@Test
	void ownStatisticsUpToTheLastRank() throws Exception {
		config("deathdemote: true");
		start();
		run("join alice");
		run("op alice");
		run("trset rank member alice");
		String stats = run("as alice tr");
		assertTrue(stats.contains("[alice] You first logged onto the server "), stats);
		// Member's 3600 of ranked time leaves 86400 - 3600 = 82800 seconds, written 23h0m0s, to
		// veteran.
		assertTrue(stats.contains(" ago.\n[alice] You have played for a total of 0s\n"
				+ "[alice] You must play 23h0m0s to reach the rank of veteran\n"
				+ "[alice] You have died 0 times."), stats);

		run("perm set group veteran alice world");
		assertFalse(run("as alice tr").contains("to reach the rank"));

		// Ranked time past veteran's 86400 also shows no next rank.
		user("alice").setRankedTime(90000);
		stats = run("as alice tr");
		assertTrue(stats.contains("[alice] You have played for a total of 0s\n[alice] You have died 0 times."), stats);
	}

	@Test
	void ownStatisticsNeedPermissionOrDebug() throws Exception {
		start();
		run("join bob");
		assertTrue(run("as bob tr").contains("[bob] You lack permission to view your rank statistics"));
		// Stopping first lets the config be rewritten and a new server started in the same test.
		run("stop");
		config("debug: true");
		start();
		run("join bob");
		assertTrue(run("as bob tr").contains("[bob] deaths: 0\n[bob] lastseen: "));
	}

	@Test
	void anotherPlayersStatistics() throws Exception {
		start();
		run("join alice");
		run("join bob");
		String stats = run("tr alice");
		assertTrue(stats.contains("alice first logged onto the server "), stats);
		assertTrue(stats.contains(" ago.\nalice has played for a total of 0s\nalice must play 1h0m0s to reach the rank of member"));
		assertTrue(run("as bob tr alice").contains("[bob] You lack permission to view the rank statistics of other players."));
		run("quit alice");
		// Once alice quits, tr gives only first and last seen, each in seconds.
		assertTrue(run("tr alice").matches("(?s)alice first logged onto the server \\d+s ago, and was last seen \\d+s ago\\.\n"));
		assertTrue(run("tr carol").contains("That player has never played before."));
	}
}
