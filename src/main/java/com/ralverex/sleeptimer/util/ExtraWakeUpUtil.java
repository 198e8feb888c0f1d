/*
 * Schedules up to two RTC_WAKEUP broadcasts to TimerAlarmReceiver ahead of a timer's end alarm.
 * Each carries ALARM_ID 0 and the number of seconds to stay awake, and a timed partial wake lock
 * can be taken with acquireWakeLock.
 */
package com.ralverex.sleeptimer.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.ralverex.sleeptimer.TimerAlarmReceiver;

import java.util.Calendar;

/**
 * Wakes the device shortly before a timer's end alarm, so that it is awake when that alarm comes.
 */
public class ExtraWakeUpUtil {

	/** Seconds before the end alarm at which a wake-up alarm goes off. */
	private static final int[] WAKEUP_OFFSETS = { 60, 30 };

	/** Seconds a wake-up holds the device past the end alarm. */
	private static final int WAKEUP_MARGIN = 10;

	/**
	 * Arms one wake-up alarm per offset that is still ahead. Each is the timer's own (its id is
	 * the request code, the offset tells them apart), so arming again replaces the earlier ones.
	 */
	public static void setExtraWakeupAlarms(int secondsFromNow, int timerId,
			Context context, AlarmManager alarmManager) {
		for (int offset : WAKEUP_OFFSETS) {
			// With secondsFromNow 290, the 60 s alarm fires at 230 s carrying 70, and the 30 s
			// alarm fires at 260 s carrying 40, so both hold until 300 s. At 30 or less, no alarm
			// is set.
			if (secondsFromNow > offset) {
				Intent intent = new Intent(context, TimerAlarmReceiver.class);
				// The distinct action keeps the two PendingIntents apart despite the shared
				// request code.
				intent.setAction("com.ralverex.sleeptimer.WAKEUP_" + offset);
				intent.putExtra("ALARM_ID", 0);
				intent.putExtra("ALARM_SECONDS", offset + WAKEUP_MARGIN);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
						timerId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				Calendar date = Calendar.getInstance();
				date.add(Calendar.SECOND, secondsFromNow - offset);
				alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), pendingIntent);
			}
		}
	}

	/** Holds a partial wake lock for that many seconds. */
	public static void acquireWakeLock(Context context, int seconds) {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SleepTimerExtraWakeUp")
				.acquire(seconds * 1000L);
	}
}
