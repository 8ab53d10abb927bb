package com.elteren.timedranks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class StorageTest extends PluginTest {
	@Test
	void returningPlayerGetsStoredValuesBack() throws Exception {
		config("worlds:", "  world:", "    enabled: true");
		start("world", "nether");
		run("join alice");
		runTasks();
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
}
