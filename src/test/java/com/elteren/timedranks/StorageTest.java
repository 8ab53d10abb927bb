/*
 * Checks that player values survive quit and restart and that online players are stored on
 * save-all and on stop. Also checks that Database.getUser finds a stored player by name or returns
 * null.
 */
package com.elteren.timedranks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

class StorageTest extends PluginTest {
	@Test
	void returningPlayerGetsStoredValuesBack() throws Exception {
		config("worlds:", "  world:", "    enabled: true");
		start("world", "nether");
		run("join alice");
		runTasks();
		// With world enabled, rank member writes 3600 to world's own time, while rankedTime keeps
		// the 60 of one run.
		run("trset rank member alice");
		run("die alice");
		run("quit alice");
		run("stop");

		start("world", "nether");
		run("join alice");
		User alice = user("alice");
		assertEquals(60, alice.getTotalPlayTime());
		assertEquals(60, alice.getRankedTime());
		assertEquals(1, alice.getDeathCount());
		assertEquals(Map.of("world", 3600), alice.getSeperateRankedTimes());
	}

	@Test
	void onlinePlayersAreSavedWithTheWorldAndOnStop() throws Exception {
		start();
		run("join alice");
		runTasks();
		run("save-all");
		assertEquals(60, Database.getUser("alice").getTotalPlayTime());
		runTasks();
		run("stop");
		// The second run brings total play time to 120, which stop stores.
		assertEquals(120, Database.getUser("alice").getTotalPlayTime());
	}

	@Test
	void storedPlayerIsFoundByName() throws Exception {
		config("worlds:", "  world:", "    enabled: true");
		start();
		run("join alice");
		run("die alice");
		run("quit alice");
		User stored = Database.getUser("alice");
		assertEquals(1, stored.getDeathCount());
		assertEquals(Map.of("world", 0), stored.getSeperateRankedTimes());
		assertNull(Database.getUser("carol"));
	}
}
