/*
 * Checks each trset form and the errors the command reports. A missing player means the sender. A
 * named world takes rank values separately when that world is enabled.
 */
package com.elteren.timedranks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class SetTest extends PluginTest {
	@Test
	void eachFormSetsTheRightPlayerAndWorld() throws Exception {
		config("worlds:", "  nether:", "    enabled: true");
		start("world", "nether");
		run("join alice");
		run("op alice");
		run("join bob");
		assertTrue(run("as alice trset deaths 3").contains("[alice] Command Success."));
		run("as alice trset time 1h nether");
		run("trset rank member bob");
		run("trset rank veteran bob nether");
		assertEquals(3, user("alice").getDeathCount());
		// The world given with time still changes total play time, 1h being 3600.
		assertEquals(3600, user("alice").getTotalPlayTime());
		assertEquals(3600, user("bob").getRankedTime());
		assertEquals(Map.of("nether", 86400), user("bob").getSeperateRankedTimes());
	}

	@Test
	void errorsAreReported() throws Exception {
		start("world", "nether");
		run("join bob");
		assertTrue(run("trset time 5x bob").contains("Please use only w, d, h, m, and s, to specify a time."));
		assertTrue(run("as bob trset time 1h").contains("[bob] You lack permission to use this command on yourself"));
		// A bad world and an offline player are both reported from one line.
		assertTrue(run("trset time 1h carol mars").contains("That world does not exist.\nThat player is not online."));
		assertTrue(run("trset time 1h nether").contains("This command must be ran while specifying a player."));
		assertTrue(run("trset level 1 bob").contains("/trset <time|deaths|rank> <value> [player] [world]"));
	}
}
