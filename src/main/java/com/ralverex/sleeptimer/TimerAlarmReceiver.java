/*
 * Handles the alarm broadcasts that carry an ALARM_ID extra. An id of 0 only holds a wake lock for
 * the ALARM_SECONDS extra through ExtraWakeUpUtil. A nonzero id creates a partial wake lock,
 * starts a SleepTimerRunner with it, and then resets that timer's database row to a stopped state.
 * Exceptions from the zero-id path and from the reset are caught and ignored, so a failed reset
 * cannot stop the runner, which has already started.
 */
package com.ralverex.sleeptimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.ralverex.sleeptimer.db.DBHelper;
import com.ralverex.sleeptimer.util.CpuWakeLockUtil;
import com.ralverex.sleeptimer.util.ExtraWakeUpUtil;
import com.ralverex.sleeptimer.util.SleepTimerRunner;

public class TimerAlarmReceiver extends BroadcastReceiver {

	private CpuWakeLockUtil wakelock = null;
	private DBHelper dbHelper = null;
	private PowerManager.WakeLock sCpuWakeLock;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		this.dbHelper = new DBHelper(context);
		int alarmID = bundle.getInt("ALARM_ID");

		// Timer ids are added to a base to form request codes, but ALARM_ID holds the plain id, so
		// 0 marks the extra wake-up case here.
		if (alarmID == 0) {
			if (bundle != null) {
				try {
					int seconds = bundle.getInt("ALARM_SECONDS", 0);
					ExtraWakeUpUtil.acquireWakeLock(context, seconds);
				} catch (Exception e) {
				}
			}
		} else {
			this.acquireWakeLocks(context);
			SleepTimerRunner threadRunner = new SleepTimerRunner(context,
					wakelock);
			threadRunner.start();
			try {
				// The reset runs after the runner starts, and any exception here is ignored.
				this.resetTimer(alarmID);
			} catch (Exception e) {
			}
		}
	}

	private void resetTimer(int alarmID) {

		String vals[] = this.dbHelper.getTimer(alarmID).split(",");

		String timerName = vals[1];
		long timerTime = Long.parseLong(vals[2]);
		int isShakeActive = Integer.parseInt(vals[6]);

		// Name, full time and shake flag are kept. The start is set to 0, the remaining time to
		// the full time, and active to 0, so the timer is stored ready to run again.
		this.dbHelper.updateTimer(alarmID, timerName, timerTime, 0, timerTime,
				0, isShakeActive);

	}

	private void acquireWakeLocks(Context context) {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// Create a new wake lock
		sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"AlarmClockUltra");
		wakelock = new CpuWakeLockUtil(sCpuWakeLock);
	}

}
