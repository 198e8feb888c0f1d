/*
 * Robolectric tests of the timer list screen, each run over a store seeded with six preset timers.
 * A test taps a row's start or shake icon and advances the main looper's clock. It then checks the
 * row's shown time and icons, the row stored through DBHelper, and the alarms scheduled with
 * AlarmManager. Screens does the driving, and its launch helpers clear the stopwatch table so
 * state from an earlier test does not leak in. Row i of the list is stored timer i + 1.
 */
package com.ralverex.sleeptimer;

import static com.ralverex.sleeptimer.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void launchListsTheSixStoredTimers() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher intent must resolve to MainActivity, so the test starts the same screen a
		// user does.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		dropStopwatches();
		MainActivity list = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		waitForList(list, 6);
		String[] names = { "5 Minutes", "10 Minutes", "15 Minutes", "30 Minutes", "45 Minutes", "60 Minutes" };
		String[] times = { "00:05:00", "00:10:00", "00:15:00", "00:30:00", "00:45:00", "01:00:00" };
		for (int i = 0; i < 6; i++) {
			assertEquals(names[i], text(row(list, i), R.id.stopwatch_name_text));
			// Times read hours:minutes:seconds, so the 60-minute preset shows 01:00:00.
			assertEquals(times[i], time(row(list, i)));
			assertEquals(R.drawable.start, image(row(list, i), R.id.start_img));
			assertEquals(R.drawable.shake_inactive, image(row(list, i), R.id.shake_img));
		}
		// the banner container below holds the ad stand-in's view
		assertTrue(((ViewGroup) list.findViewById(R.id.ad_banner_relative)).getChildAt(0) instanceof AdView);
		// a second start stores no second set
		freshList(6);
	}

	@Test
	public void startCountsDownAndStoresTheRunningTimerWithItsAlarms() {
		MainActivity list = freshList(6).get();
		// now() taken before the click equals the stored start time. from and to bracket the wall
		// clock the alarms were computed from.
		long started = now(), from = wallClock();
		click(row(list, 0), R.id.start_img);
		long to = wallClock();
		assertEquals(R.drawable.pause, image(row(list, 0), R.id.start_img));
		idleFor(2000);
		// No time passes during the click, so 298000 ms are left and the row shows 00:04:58 or
		// 00:04:59.
		assertCountsDownTo(started + 300000, row(list, 0));
		assertNotEquals("00:05:00", time(row(list, 0)));
		// Stored fields: 3 is the start time on the app clock, 4 the full 300000 ms still left, 5
		// the active flag.
		String[] stored = stored(1);
		assertEquals(started, Long.parseLong(stored[3]));
		assertEquals("300000", stored[4]);
		assertEquals("1", stored[5]);
		// the end alarm 10 s before the end, and the wake-ups before it
		assertTrue(alarmSet(1, -1, 290, from, to));
		// The wake-ups carry ALARM_ID 0. The one 60 s before the end alarm at 290 s is due at 230
		// s with 60 + 10 = 70 s awake; the one 30 s before is due at 260 s with 40.
		assertTrue(alarmSet(0, 70, 230, from, to));
		assertTrue(alarmSet(0, 40, 260, from, to));
	}

	@Test
	public void stopStoresTheTimeLeftAndCancelsTheEndAlarm() {
		MainActivity list = freshList(6).get();
		long started = now();
		click(row(list, 1), R.id.start_img);
		idleFor(3000);
		long stopped = now();
		click(row(list, 1), R.id.start_img);
		// For example, 3000 ms of running leaves 597000 ms.
		long left = 600000 - (stopped - started);
		assertEquals(R.drawable.start, image(row(list, 1), R.id.start_img));
		String[] stored = stored(2);
		// Stopping clears the start time and the active flag and stores the time left.
		assertEquals("0", stored[3]);
		assertEquals(left, Long.parseLong(stored[4]));
		assertEquals("0", stored[5]);
		// No end alarm for this timer may remain, at any time; here that is 597 - 10 = 587 s
		// ahead.
		assertFalse(alarmSet(2, -1, (int) (left / 1000 - 10), 0, Long.MAX_VALUE));
		idleFor(3000);
		// With no clock running, the row keeps the stored time: 00:09:57 for 597000 ms.
		assertEquals(shown(left), time(row(list, 1)));
		// a second start counts on from the time left
		started = now();
		click(row(list, 1), R.id.start_img);
		idleFor(1000);
		assertCountsDownTo(started + left, row(list, 1));
	}

	@Test
	public void shakeIconTogglesTheStoredFlag() {
		MainActivity list = freshList(6).get();
		// Row 2 is the 15-minute preset, stored as id 3; field 6 is its shake flag.
		click(row(list, 2), R.id.shake_img);
		assertEquals(R.drawable.shake_active, image(row(list, 2), R.id.shake_img));
		assertEquals("Shake To Extend is Active", ShadowToast.getTextOfLatestToast());
		assertEquals("1", stored(3)[6]);
		click(row(list, 2), R.id.shake_img);
		assertEquals(R.drawable.shake_inactive, image(row(list, 2), R.id.shake_img));
		assertEquals("Shake To Extend is Disabled", ShadowToast.getTextOfLatestToast());
		assertEquals("0", stored(3)[6]);
		// Toggling the flag leaves the stored name as it was.
		assertEquals("15 Minutes", stored(3)[1]);
	}

	/** Two readings 150 ms apart whose summed axes differ by change: a force of change / 150 * 10000. */
	private void shake(SensorManager sensors, Sensor accelerometer, float change, long after) {
		idleFor(after);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 0, 0, 0 }).build());
		// The 150 ms gap is the span the force is measured over; with change 30 the force is 30 /
		// 150 * 10000 = 2000.
		idleFor(150);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { change, 0, 0 }).build());
	}

	@Test
	public void shakeExtendsRunningTimersWhoseFlagIsOn() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added before the list is launched, so it already exists when the
		// screen starts.
		shadowOf(sensors).addSensor(accelerometer);
		// An extend time of 7 minutes, so each counted shake should add 420000 ms.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SHAKE_EXTEND_TIME", 7).commit();
		ActivityController<MainActivity> controller = freshList(6);
		MainActivity list = controller.get();
		// Only row 0, the 5-minute timer, gets its shake flag on; row 1 runs without it.
		click(row(list, 0), R.id.shake_img);
		long started = now();
		click(row(list, 0), R.id.start_img);
		click(row(list, 1), R.id.start_img);
		// Low sensitivity (the default): a force of 2000 is no shake
		shake(sensors, accelerometer, 30, 2100);
		idle();
		// 2000 is below the low threshold of 3500, so the time left stays at the full 300000.
		assertEquals("300000", stored(1)[4]);
		// High sensitivity, read on the next resume
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SENSITIVITY_VALUE", 2).commit();
		// Pausing and resuming applies the new value; the list is rebuilt and waited for again.
		controller.pause().resume();
		waitForList(list, 6);
		shake(sensors, accelerometer, 30, 2100);
		long extended = now(), from = wallClock();
		idle();
		long to = wallClock();
		// The two shakes take 2 × (2100 + 150) = 4500 ms, so left is 300000 - 4500 + 420000 =
		// 715500 ms.
		long left = started + 300000 - extended + 7 * 60000;
		String[] stored = stored(1);
		assertEquals(left, Long.parseLong(stored[4]));
		assertEquals("1", stored[5]);
		// The end alarm is rearmed 10 s before the new end, 705 s ahead.
		assertTrue(alarmSet(1, -1, (int) (left / 1000 - 10), from, to));
		idleFor(1000);
		assertCountsDownTo(extended + left, row(list, 0));
		// a second shake within 2 s adds nothing
		shake(sensors, accelerometer, 30, 500);
		idle();
		assertEquals(left, Long.parseLong(stored(1)[4]));
		// the timer with its flag off is left alone
		assertEquals("600000", stored(2)[4]);
		assertCountsDownTo(started + 600000, row(list, 1));
		// a list rebuilt from the store counts on from the extended time
		list = freshList(6).get();
		idleFor(2000);
		assertCountsDownTo(extended + left, row(list, 0));
	}

	@Test
	public void runningTimersPauseWhileTheListIsAwayAndCountOnWhenBack() {
		ActivityController<MainActivity> controller = freshList(6);
		MainActivity list = controller.get();
		long started = now();
		// Row 3 is the 30-minute preset.
		click(row(list, 3), R.id.start_img);
		idleFor(2000);
		// After leaving, the row stops redrawing, so its shown time stays fixed over the next 10
		// s.
		controller.pause().stop();
		idle();
		String shownWhenLeft = time(row(list, 3));
		idleFor(10000);
		assertEquals(shownWhenLeft, time(row(list, 3)));
		controller.restart().resume();
		waitForList(list, 6);
		// About 12000 ms have passed, the time away included, so the row shows 00:29:48 or
		// 00:29:49.
		assertCountsDownTo(started + 1800000, row(list, 3));
		assertEquals(R.drawable.pause, image(row(list, 3), R.id.start_img));
		idleFor(1000);
		assertCountsDownTo(started + 1800000, row(list, 3));
	}
}
