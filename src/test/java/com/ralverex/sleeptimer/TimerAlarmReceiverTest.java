/*
 * Robolectric tests of what happens when a timer's alarms fire. Each test starts a preset from the
 * list, finds the scheduled alarm by its ALARM_ID extra and sends its PendingIntent. It then
 * checks the stored row, the music volume, media keys, the start icon and the wake lock. Work
 * after the end alarm runs off the main thread while a wake lock is held, so tests wait in real
 * time for that lock's release before asserting on its effects or ending.
 */
package com.ralverex.sleeptimer;

import static com.ralverex.sleeptimer.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class TimerAlarmReceiverTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Fires the scheduled alarm to the receiver that carries this ALARM_ID. */
	private Intent fire(int alarmId) throws PendingIntent.CanceledException {
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Only the first alarm with that id is sent; for id 0 that is one of the two wake-ups.
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getIntExtra("ALARM_ID", -1) == alarmId) {
				alarm.operation.send();
				idle();
				return intent;
			}
		}
		throw new AssertionError("no alarm " + alarmId);
	}

	/** Waits for the runner to release its wake lock; returns the music volumes seen meanwhile. */
	private List<Integer> awaitRelease(PowerManager.WakeLock lock, AudioManager audio) throws InterruptedException {
		List<Integer> volumes = new ArrayList<Integer>();
		// Polls every 5 ms, at most 6000 times (about 30 s), keeping a volume only when it differs
		// from the last one kept; readings 3,3,2,2,1 are recorded as 3,2,1.
		for (int i = 0; i < 6000 && lock.isHeld(); i++) {
			int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (volumes.isEmpty() || volumes.get(volumes.size() - 1) != volume) {
				volumes.add(volume);
			}
			Thread.sleep(5);
		}
		assertFalse(lock.isHeld());
		return volumes;
	}

	@Test
	public void endAlarmFadesAndStopsTheMusicAndResetsTheTimer() throws Exception {
		MainActivity list = freshList(6).get();
		click(row(list, 1), R.id.start_img);
		idleFor(5000);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		shadowOf(audio).setIsMusicActive(true);
		// Timer 2 is row 1, the 10-minute preset, with music playing at volume 3.
		fire(2);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		String[] stored = stored(2);
		// The stored row is reset at once: the full 600000 ms left and not active.
		assertEquals("600000", stored[4]);
		assertEquals("0", stored[5]);
		List<Integer> volumes = awaitRelease(lock, audio);
		// The volume must step down through 2, 1 and 0 in a row, then be put back to 3.
		assertTrue(volumes.toString(), Collections.indexOfSubList(volumes, List.of(2, 1, 0)) >= 0);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audio).getLastAudioFocusRequest().durationHint);
		List<Integer> keys = new ArrayList<Integer>();
		// Media button broadcasts are collected by key code, and both play-pause and stop must
		// have been sent.
		for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (Intent.ACTION_MEDIA_BUTTON.equals(broadcast.getAction())) {
				keys.add(((KeyEvent) broadcast.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
			}
		}
		assertTrue(keys.toString(), keys.contains(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		assertTrue(keys.toString(), keys.contains(KeyEvent.KEYCODE_MEDIA_STOP));
	}

	@Test
	public void aTimerThatRanOutStartsAgainFromItsFullTime() throws Exception {
		MainActivity list = freshList(6).get();
		click(row(list, 0), R.id.start_img);
		// The alarm is fired 290 s in, when it is due, with the music volume at 0.
		idleFor(290000);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		fire(1);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		idleFor(11000);
		// 11 s after the alarm, the row shows zero and the start icon.
		assertEquals("00:00:00", time(row(list, 0)));
		assertEquals(R.drawable.start, image(row(list, 0), R.id.start_img));
		long started = now(), from = wallClock();
		click(row(list, 0), R.id.start_img);
		// A new start counts from the full 300000 ms again, so the end alarm is due 290 s ahead.
		assertTrue(alarmSet(1, -1, 290, from, wallClock()));
		idleFor(1000);
		assertCountsDownTo(started + 300000, row(list, 0));
		// Waiting here lets the receiver's work finish before the test ends.
		awaitRelease(lock, audio);
	}

	@Test
	public void wakeUpAlarmHoldsAWakeLockForItsSeconds() throws Exception {
		MainActivity list = freshList(6).get();
		click(row(list, 0), R.id.start_img);
		// Fires a wake-up of the 5-minute timer, whose ALARM_SECONDS is 70 or 40.
		int seconds = fire(0).getIntExtra("ALARM_SECONDS", 0);
		assertTrue(seconds > 0);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// The lock must last exactly its seconds: still held 100 ms before the end, gone 100 ms
		// after.
		idleFor(seconds * 1000L - 100);
		assertTrue(lock.isHeld());
		idleFor(200);
		assertFalse(lock.isHeld());
	}
}
