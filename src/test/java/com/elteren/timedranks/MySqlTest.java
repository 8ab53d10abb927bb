/*
 * Checks the MySQL storage against a live MariaDB. Players are written to a shared table and a
 * per-world table when they join and when they quit. They can be read back through
 * Database.getUser and appear in trlist.
 */
package com.elteren.timedranks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Needs the MariaDB database and user that .ci/run makes on this machine. */
class MySqlTest extends PluginTest {
	@Test
	void playersAreStoredInMariaDb() throws Exception {
		try (Connection db = DriverManager.getConnection("jdbc:mysql://localhost:3306/timedranks", "timedranks", "timedranks");
				Statement sql = db.createStatement()) {
			// Dropping both tables lets each run start empty; TimedRanksworld holds the separate
			// ranked times of world, which the config turns on.
			sql.executeUpdate("DROP TABLE IF EXISTS TimedRanks, TimedRanksworld");
			config("connection:", "  type: mysql", "  mysqlURL: localhost:3306", "  database: timedranks",
					"  user: timedranks", "  pass: timedranks", "worlds:", "  world:", "    enabled: true");
			start();
			assertTrue(plugin.isEnabled());
			run("join alice");
			run("join bob");
			assertEquals("alice 0 0 | bob 0 0", rows(sql, "SELECT playerName, totalPlayTime, rankedTime FROM TimedRanks ORDER BY playerName"));
			assertEquals("alice 0 | bob 0", rows(sql, "SELECT * FROM TimedRanksworld ORDER BY playerName"));

			runTasks();
			run("trset time 2h alice");
			run("trset rank member alice");
			run("quit alice");
			// trset time set 7200. rankedTime shows only the 60 of one task run, because trset
			// rank wrote member's 3600 to the world's own column instead.
			assertEquals("alice 7200 60", rows(sql, "SELECT playerName, totalPlayTime, rankedTime FROM TimedRanks WHERE playerName = 'alice'"));
			assertEquals("alice 3600", rows(sql, "SELECT * FROM TimedRanksworld WHERE playerName = 'alice'"));

			User stored = Database.getUser("alice");
			assertEquals(7200, stored.getTotalPlayTime());
			assertEquals(Map.of("world", 3600), stored.getSeperateRankedTimes());
			runTasks();
			assertTrue(run("trlist").contains("are:\nalice\nbob\n"));
		}
	}

	/** The rows of a query, each as its columns separated by spaces, separated by " | ". */
	private static String rows(Statement sql, String query) throws Exception {
		// Columns are read as text, so numbers come back as digits; a query with no rows gives an
		// empty string.
		StringBuilder rows = new StringBuilder();
		try (ResultSet result = sql.executeQuery(query)) {
			while (result.next()) {
				rows.append(rows.length() > 0 ? " | " : "");
				for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
					rows.append(i > 1 ? " " : "").append(result.getString(i));
				}
			}
		}
		return rows.toString();
	}
}
