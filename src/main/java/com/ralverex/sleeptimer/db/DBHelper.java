/*
 * Keeps the timers in one SQLite table that is created on first open, and returns rows as
 * comma-joined strings. The fields follow the order of COLUMNS, so callers split a row and read
 * fields by position: 3 is the start time, 4 the time left, 5 the active flag. Writes go through
 * values, which fills every column except the id, so an update always rewrites the whole row. Each
 * call gets its database from SQLiteOpenHelper; no connection is kept in a field.
 */
package com.ralverex.sleeptimer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The timers' store. A row is read as id,name,timerTime,startedTime,remainingTime,active,isShakeactive.
 */
public class DBHelper extends SQLiteOpenHelper implements IDBConstants {

	/**
	 * Sets the field order of every returned row; changing it shifts the positions callers index
	 * into.
	 */
	private static final String[] COLUMNS = { KEY_ID, KEY_NAME, KEY_TIMER_TIME,
			KEY_STARTED_TIME, KEY_REMAINING_TIME, KEY_ACTIVE, KEY_SHAKE_ACTIVE };

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids rising: once id 3 is deleted, the next timer gets a higher id,
		// never 3 again.
		db.execSQL("CREATE TABLE " + TABLE_TIMER + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_NAME + " TEXT, "
				+ KEY_TIMER_TIME + " INTEGER, " + KEY_STARTED_TIME + " INTEGER, "
				+ KEY_REMAINING_TIME + " INTEGER, " + KEY_ACTIVE + " INTEGER, "
				+ KEY_SHAKE_ACTIVE + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}

	/** Stores a new stopped timer with its full time left and returns its id. */
	public int insertTimer(String name, long time) {
		// insert returns the new row id as a long, or -1 on failure, narrowed to int here. For
		// example, ("Timer", 1800000) after ids 1 to 6 gives 7 and the row
		// 7,Timer,1800000,0,1800000,0,0.
		return (int) getWritableDatabase().insert(TABLE_TIMER, null,
				values(name, time, 0, time, 0, 0));
	}

	public void updateTimer(int id, String name, long timerTime,
			long startTime, long remainingTime, int active, int isShakeActive) {
		// Rewrites all six non-id columns of that row; an id with no row changes nothing.
		getWritableDatabase().update(TABLE_TIMER,
				values(name, timerTime, startTime, remainingTime, active, isShakeActive),
				KEY_ID + " = ?", new String[] { String.valueOf(id) });
	}

	public void deleteTimer(int id) {
		getWritableDatabase().delete(TABLE_TIMER, KEY_ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	/** The row of that id, or null where there is none. */
	public String getTimer(int id) {
		List<String> rows = query(KEY_ID + " = ?", new String[] { String.valueOf(id) });
		// The id is the primary key, so at most one row can match.
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Every row, in id order. */
	public List<String> getAllTimers() {
		return query(null, null);
	}

	private ArrayList<String> query(String selection, String[] args) {
		ArrayList<String> rows = new ArrayList<String>();
		// Ordering by id gives both the single lookup and the full list a fixed order.
		Cursor cursor = getReadableDatabase().query(TABLE_TIMER, COLUMNS,
				selection, args, null, null, KEY_ID);
		try {
			while (cursor.moveToNext()) {
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < COLUMNS.length; i++) {
					// A NULL column comes back from the cursor as null, which the builder writes
					// as the text null.
					row.append(i == 0 ? "" : ",").append(cursor.getString(i));
				}
				rows.add(row.toString());
			}
		} finally {
			// Closed in finally, so the cursor is released even when reading a row throws.
			cursor.close();
		}
		return rows;
	}

	private ContentValues values(String name, long timerTime, long startTime,
			long remainingTime, int active, int isShakeActive) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, name);
		values.put(KEY_TIMER_TIME, timerTime);
		values.put(KEY_STARTED_TIME, startTime);
		values.put(KEY_REMAINING_TIME, remainingTime);
		values.put(KEY_ACTIVE, active);
		values.put(KEY_SHAKE_ACTIVE, isShakeActive);
		return values;
	}
}
