/*
 * Checks that trlist names the five players with the most play time, longest first, so frank with
 * 50 is left out even though all six are online.
 */
package com.elteren.timedranks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ListTest extends PluginTest {
	@Test
	void topListHasTheFiveLongestPlayersFirstToLast() throws Exception {
		start();
		String[] players = { "alice 100", "bob 500", "carol 300", "dave 400", "erin 200", "frank 50" };
		for (String player : players) {
			run("join " + player.split(" ")[0]);
			run("trset time " + player.split(" ")[1] + " " + player.split(" ")[0]);
		}
		run("save-all");
		runTasks();
		String list = run("trlist");
		assertTrue(list.equals("The top five people with the most play time are:\nbob\ndave\ncarol\nerin\nalice\n"), list);
	}
}
