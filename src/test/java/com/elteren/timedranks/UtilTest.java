/*
 * Checks Util's parsing and writing of times and its same-day test.
 */
package com.elteren.timedranks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UtilTest {
	@Test
	void stringToSecondsSumsUnitsAndRejectsOthers() throws Exception {
		// 604800 + 86400 + 3600 + 60 + 1 = 694861.
		assertEquals(694861, Util.stringToSeconds("1w1d1h1m1s", false, true));
		// With both flags true, units count days, 7 for 1w plus 2, and hours throw; with the last
		// flag false, 2h is 7200 seconds.
		assertEquals(9, Util.stringToSeconds("1w2d", true, true));
		assertEquals(7200, Util.stringToSeconds("2h", true, false));
		assertThrows(Exception.class, () -> Util.stringToSeconds("2h", true, true));
		assertThrows(Exception.class, () -> Util.stringToSeconds("10x", false, true));
		assertThrows(Exception.class, () -> Util.stringToSeconds("h", false, true));
	}

	@Test
	void secondsToStringWritesEverySmallerUnitAfterTheFirst() {
		assertEquals("1w0d1h0m5s", Util.secondsToString(608405));
		assertEquals("45s", Util.secondsToString(45));
		// Two arguments give their difference either way round: 3600 seconds.
		assertEquals("1h0m0s", Util.secondsToString(3700, 100));
		assertEquals("1h0m0s", Util.secondsToString(100, 3700));
	}

	@Test
	void sameDayBreaksAtMidnightUtc() {
		// Seconds 86400 to 172799 all fall in epoch day one; 86399 is the day before.
		assertTrue(Util.isSameDay(86400, 172799));
		assertFalse(Util.isSameDay(86399, 86400));
	}
}
