/*
 * Converts a millisecond duration into hour and minute parts.
 */
package com.ralverex.sleeptimer.util;

public class HelpUtil {

	/**
	 * Splits a duration in ms into whole hours (index 0) and the minutes left over (index 1), e.g.
	 * 5400000 gives 1 and 30.
	 */
	public static int[] getTimerTime(long timerTime) {
		// Integer division drops leftover seconds: 90000 gives 0 hours and 1 minute.
		long minutes = timerTime / (60 * 1000);
		return new int[] { (int) (minutes / 60), (int) (minutes % 60) };
	}
}
