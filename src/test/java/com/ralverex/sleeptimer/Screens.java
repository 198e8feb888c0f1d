/*
 * Static helpers shared by the Robolectric tests. They launch the list as a new process would,
 * wait for its background load, tap views and dialog buttons, and read back shown text, image
 * resources, scheduled alarms and stored rows. Time moves only through idle and idleFor on the
 * paused main looper, which also advances now(). The tap helpers end with idle, so posted work has
 * run before the caller asserts.
 */
package com.ralverex.sleeptimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverex.sleeptimer.db.DBHelper;

import java.time.Duration;
import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;

/** Drives the app's screens as a user does, on Robolectric's clock. */
final class Screens {

	private Screens() {
	}

	/** The app's clock (its System.currentTimeMillis). */
	static long now() {
		return ShadowSystem.currentTimeMillis();
	}

	/** The wall clock, which the alarms' Calendar reads. */
	static long wallClock() {
		return Calendar.getInstance().getTimeInMillis();
	}

	/** A time left as the list shows it, in whole seconds. */
	static String shown(long millisLeft) {
		long seconds = millisLeft / 1000;
		// For example, 3840000 ms is 3840 s, shown as 01:04:00; a part second is dropped, not
		// rounded.
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** The row redraws once a second, so it shows the time left at some moment of the last second. */
	static void assertCountsDownTo(long endsAt, View row) {
		String time = time(row);
		// For example, with 298400 ms left the row may show 00:04:58 or 00:04:59; a failure
		// message gives the shown time.
		assertTrue(time, time.equals(shown(endsAt - now())) || time.equals(shown(endsAt - now() + 1000)));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Drops the stopwatches that earlier tests left in the process-wide table, as a new process has none. */
	static void dropStopwatches() {
		StopwatchManager.getInstance().getAll().clear();
		StopwatchManager.getInstance().getAllRemoved().clear();
	}

	/** Launches the list as a new process would find it. */
	static ActivityController<MainActivity> freshList(int rows) {
		dropStopwatches();
		// setup takes the activity through create, start, resume and visible.
		ActivityController<MainActivity> list = Robolectric.buildActivity(MainActivity.class).setup();
		waitForList(list.get(), rows);
		return list;
	}

	/** Waits for the list's reading of the store, which runs off the UI thread, and its rows. */
	static LinearLayout waitForList(MainActivity list, int rows) {
		// Each alive thread with that name is joined, then the looper runs the row updates it
		// posted; with no such thread, only the idle runs.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("ListViewBackground")) {
				try {
					thread.join();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		idle();
		LinearLayout layout = list.findViewById(R.id.list_layout);
		// The row count is asserted here, so every launch also checks the list length.
		assertEquals(rows, layout.getChildCount());
		return layout;
	}

	static View row(MainActivity list, int index) {
		return ((LinearLayout) list.findViewById(R.id.list_layout)).getChildAt(index);
	}

	static void click(View parent, int id) {
		parent.findViewById(id).performClick();
		idle();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String time(View row) {
		return text(row, R.id.hours_text) + ":" + text(row, R.id.minutes_text) + ":"
				+ text(row, R.id.seconds_text);
	}

	static int image(View parent, int id) {
		// Compares by the resource the drawable was created from, so tests can assert R.drawable
		// ids.
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Whether an alarm to the receiver with these extras goes off secondsAhead after a wall clock between from and to. */
	static boolean alarmSet(int alarmId, int alarmSeconds, int secondsAhead, long from, long to) {
		AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			// Subtracting the expected lead gives the moment the alarm was computed at. A trigger
			// at from + 290000 with secondsAhead 290 gives from, which is inside the window.
			long at = alarm.triggerAtTime - secondsAhead * 1000L;
			// getIntExtra gives -1 when an extra is absent, so alarmSeconds -1 matches an alarm
			// carrying no ALARM_SECONDS.
			if (intent.getIntExtra("ALARM_ID", -1) == alarmId
					&& intent.getIntExtra("ALARM_SECONDS", -1) == alarmSeconds && at >= from && at <= to) {
				return true;
			}
		}
		return false;
	}

	/** The stored row: id,name,timerTime,startedTime,remainingTime,active,isShakeactive. */
	static String[] stored(int timerId) {
		// A new helper on every call reads the store as it is now; the result is null once the id
		// is deleted.
		String row = new DBHelper(RuntimeEnvironment.getApplication()).getTimer(timerId);
		return row == null ? null : row.split(",");
	}

	/** Starts the screen that the last tap on from asked for. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each call sees the next screen
		// asked for.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The screen is built with that intent, so its extras reach it as in a real start.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int button) {
		// Acts on the newest dialog; idling afterwards runs what the button posted.
		dialog().getButton(button).performClick();
		idle();
	}
}
