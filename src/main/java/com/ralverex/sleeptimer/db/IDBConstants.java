/*
 * Shared constants: preset durations, a new timer's defaults, and the database, table and column
 * names that DBHelper builds its schema and queries from.
 */
package com.ralverex.sleeptimer.db;

/**
 * Timer durations are in milliseconds.
 */
public interface IDBConstants {

	/**
	 * Each product is int arithmetic widened to long; the largest, 3600000, still fits an int.
	 */
	long DEFAULT_TIMER_5MIN = 5 * 60 * 1000;
	long DEFAULT_TIMER_10MIN = 10 * 60 * 1000;
	long DEFAULT_TIMER_15MIN = 15 * 60 * 1000;
	long DEFAULT_TIMER_30MIN = 30 * 60 * 1000;
	long DEFAULT_TIMER_45MIN = 45 * 60 * 1000;
	long DEFAULT_TIMER_60MIN = 60 * 60 * 1000;

	/** The label of a new timer; the list shows such timers with their id after it. */
	String DEFAULT_TIMER_NAME = "Timer";
	/** The first duration a new timer shows. */
	long DEFAULT_TIMER_TIME = DEFAULT_TIMER_30MIN;

	String DATABASE_NAME = "sleeptimer.db";
	int DATABASE_VERSION = 1;
	String TABLE_TIMER = "timer";
	String KEY_ID = "id";
	String KEY_NAME = "name";
	String KEY_TIMER_TIME = "timer_time";
	String KEY_STARTED_TIME = "started_time";
	String KEY_REMAINING_TIME = "remaining_time";
	String KEY_ACTIVE = "active";
	String KEY_SHAKE_ACTIVE = "shake_active";
}
