/*
 * Drives the countdown display of one timer. The public methods only set the active flag and post
 * messages to a Handler, which does all the work: it redraws the hour, minute and second
 * TextViews, swaps the start/pause icon, and sets or cancels an AlarmManager broadcast to
 * TimerAlarmReceiver. While the timer runs, MSG_UPDATE_TIMER posts itself again every second until
 * Stopwatch reports a negative remaining time. The timer's comma-separated row from DBHelper gives
 * the shake flag, and a shake extension rewrites that row. resume needs the current view because
 * it rebinds the widgets before the display refreshes.
 */
package com.ralverex.sleeptimer;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralverex.sleeptimer.db.DBHelper;
import com.ralverex.sleeptimer.util.ExtraWakeUpUtil;

import java.util.Calendar;

@SuppressLint("HandlerLeak")
public class StopwatchAction {

	private static final int MSG_START_TIMER = 0;
	private static final int MSG_STOP_TIMER = 1;
	private static final int MSG_UPDATE_TIMER = 2;
	private static final int MSG_PAUSE_TIMER = 3;
	private static final int MSG_RESUME_TIMER = 4;
	private static final int MSG_STOP_PLAY_TIMER = 5;
	private static final int MSG_PAUSE_TIMER2 = 33;
	private static final int MSG_RESUME_TIMER2 = 44;
	private static final int MSG_SHAKE_EXTEND_TIMER = 345;

	private static final int REFRESH_RATE = 1000;

	private TextView hours_text;
	private TextView minutes_text;
	private TextView seconds_text;
	private ImageView start_button_img;

	private Stopwatch stopwatch;
	private Context context;
	private SharedPreferences prefs = null;
	private boolean active;
	private long startTime;
	private long remainingTime;
	private int timerId;
	private DBHelper dbHelper;
	private AlarmManager alarmManager;
	private boolean isShakeActive;

	/**
	 * Built without a Looper, so messages run on the looper of the thread that constructs this
	 * object, which is where the TextViews are touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			
			case MSG_START_TIMER:
				start_button_img.setImageResource(R.drawable.pause);
				stopwatch.start(startTime);
				// The alarm is set from the stopwatch's own remaining seconds after start, not
				// from the startTime argument; addAlarm schedules it 10 seconds earlier than that.
				addAlarm(stopwatch.getAlarmSeconds()); // add alarm
				mHandler.sendEmptyMessage(MSG_UPDATE_TIMER);
				break;

			case MSG_STOP_TIMER:
				start_button_img.setImageResource(R.drawable.start);
				stopwatch.stop();
				removeAlarm(); // remove alarm
				// Dropping queued ticks ends the one-second loop; otherwise a pending update would
				// redraw a running countdown after the stop.
				mHandler.removeMessages(MSG_UPDATE_TIMER);
				updateStopwatch(stopwatch.getRemainingTime(), hours_text, minutes_text, seconds_text);
				break;

			case MSG_SHAKE_EXTEND_TIMER:

				if (isActive()) {
					// A display of 00:00:00 means the countdown already ended, so no extension is
					// added then.
					if (!(hours_text.getText().toString().equals("00")
							&& minutes_text.getText().toString().equals("00") && seconds_text.getText().toString()
							.equals("00"))) {
						mHandler.removeMessages(MSG_UPDATE_TIMER);
						// addShakeExtend returns the time before the extension, so this shows
						// the old value. The update 200 ms later then shows the extended time.
						updateStopwatch(addShakeExtend(stopwatch.getRemainingTime()), hours_text, minutes_text,
								seconds_text);
						Log.i("message", "inside pause");
						mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIMER, 200);
					}

				}

				break;

			case MSG_UPDATE_TIMER:
				remainingTime = stopwatch.getRemainingTime();
				Log.i("message", "inside update");
				// Zero still counts as running and is drawn; only a negative value ends the loop,
				// shows 00:00:00 and restores the start icon.
				if (remainingTime >= 0) {
					updateStopwatch(remainingTime, hours_text, minutes_text, seconds_text);
					Log.i("message", "inside if");
					mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIMER, REFRESH_RATE);
				} else {
					remainingTime = 0;
					Log.i("message", "inside else");
					start_button_img.setImageResource(R.drawable.start);
					updateStopwatch(remainingTime, hours_text, minutes_text, seconds_text);
					mHandler.removeMessages(MSG_UPDATE_TIMER);
				}
				break;
			case MSG_PAUSE_TIMER:
				start_button_img.setImageResource(R.drawable.start);
				mHandler.removeMessages(MSG_UPDATE_TIMER);
				updateStopwatch(stopwatch.getRemainingTime(), hours_text, minutes_text, seconds_text);
				break;
			// Both variants stop or restart only the tick loop and leave the button icon as it is,
			// unlike MSG_PAUSE_TIMER and MSG_RESUME_TIMER.
			case MSG_PAUSE_TIMER2:
				mHandler.removeMessages(MSG_UPDATE_TIMER);
				break;
			case MSG_RESUME_TIMER:
				start_button_img.setImageResource(R.drawable.pause);
				mHandler.sendEmptyMessage(MSG_UPDATE_TIMER);
				break;
			case MSG_RESUME_TIMER2:
				mHandler.sendEmptyMessage(MSG_UPDATE_TIMER);
				break;
			}
		}
	};

	public StopwatchAction(Context context, int stopwatchId, View view, Stopwatch stopwatch, DBHelper dbHelper) {
		this.context = context;
		this.timerId = stopwatchId;
		this.dbHelper = dbHelper;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.stopwatch = stopwatch;
		this.initialize(view);
	}

	private void initialize(View view) {
		this.hours_text = (TextView) view.findViewById(R.id.hours_text);
		this.minutes_text = (TextView) view.findViewById(R.id.minutes_text);
		this.seconds_text = (TextView) view.findViewById(R.id.seconds_text);
		this.start_button_img = (ImageView) view.findViewById(R.id.start_img);
		String timerStr = this.dbHelper.getTimer(this.timerId);
		String vals[] = timerStr.split(",");
		// Field 6 of the stored row is the shake flag, and only the value 1 enables it; resume
		// calls this again, so a changed flag takes effect there.
		isShakeActive = Integer.parseInt(vals[6]) == 1;
	}

	public Stopwatch start(long startTime) {
		active = true;
		this.startTime = startTime;
		this.mHandler.sendEmptyMessage(MSG_START_TIMER);
		return stopwatch;

	}

	public Stopwatch stop() {
		active = false;
		this.mHandler.sendEmptyMessage(MSG_STOP_TIMER);
		return stopwatch;
	}
	
	public void stopPlay(){
		active = false;
		this.mHandler.sendEmptyMessage(MSG_STOP_PLAY_TIMER);
	}

	public void pause() {
		this.mHandler.sendEmptyMessage(MSG_PAUSE_TIMER);
	}

	public void shakeExtend() {

		if (isShakeActive) {
			this.mHandler.sendEmptyMessage(MSG_SHAKE_EXTEND_TIMER);
		}
	}

	public void resume(View view) {
		initialize(view);
		this.mHandler.sendEmptyMessage(MSG_RESUME_TIMER);
	}

	public boolean isActive() {
		return active;
	}
	

	private long addShakeExtend(long remainingTime) {
		// The preference is in minutes and defaults to 5. Example: 5 minutes gives 300000 ms, and
		// with 120000 ms left the new total is 420000 ms.
		int minutes = prefs.getInt("SHAKE_EXTEND_TIME", 5);

		int milliseconds = minutes * 60 * 1000;

		long totalTime = milliseconds + remainingTime;

		stopwatch.setRemainingTime(totalTime);
		// Resetting the start to now, together with the new remaining amount, makes the stopwatch
		// count the extended time from the moment of the shake.
		stopwatch.setStartTime(System.currentTimeMillis());
		if (isActive()) {
			removeAlarm(); // remove alarm
			// The alarm is re-armed in whole seconds, so 420000 ms becomes 420 seconds.
			addAlarm((int) (totalTime / 1000));
		}

		String vals[] = dbHelper.getTimer(timerId).split(",");

		String timerName = vals[1];
		long timerTime = Long.parseLong(vals[2]);
		int active = Integer.parseInt(vals[5]);
		int isShakeActive = Integer.parseInt(vals[6]);

		// Name, time, active and shake fields are written back as read. The extended time goes
		// into the fifth field and its new start into the fourth.
		dbHelper.updateTimer(timerId, timerName, timerTime, stopwatch.getStartTime(), totalTime, active, isShakeActive);

		return remainingTime;

	}

	private long getTimerTime() {
		long rtn = 0;

		rtn = Integer.parseInt(hours_text.getText().toString().trim()) * 60 * 60 * 1000;
		rtn += Integer.parseInt(minutes_text.getText().toString().trim()) * 60 * 1000;
		rtn += Integer.parseInt(seconds_text.getText().toString().trim()) * 1000;

		return rtn;
	}

	/**
	 * Splits milliseconds by whole-second division. Example: 3725000 ms gives 3725 s, then 62
	 * minutes and 5 seconds, then 1 hour and 2 minutes, shown as 01, 02, 05. Anything under 1000
	 * ms shows 00:00:00, and hours are not capped, so 100 hours shows 100.
	 */
	public static void updateStopwatch(long remainingTime, TextView hours_text, TextView minutes_text, TextView seconds_text) {
		int seconds = 0;
		int minutes = 0;
		int hours = 0;
		if (remainingTime >= 1000) {
			seconds = (int) Math.floor(remainingTime / 1000);
			if (seconds >= 60) {
				minutes = (int) Math.floor(seconds / 60);
				seconds -= minutes * 60;
				if (minutes >= 60) {
					hours = (int) Math.floor(minutes / 60);
					minutes -= hours * 60;
				}
			}
		}

		hours_text.setText(getFormattedNumber(hours));
		minutes_text.setText(getFormattedNumber(minutes));
		seconds_text.setText(getFormattedNumber(seconds));
	}

	private static String getFormattedNumber(int number) {
		// Pads with a zero only below 10, so 7 becomes 07 and 123 stays 123.
		return number < 10 ? "0" + number : number + "";
	}

	private void addAlarm(int timeFromNow) {
		if (alarmManager == null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}

		// No alarm is set for zero or negative seconds. The trigger time and the extra wake-up
		// alarms are both placed 10 seconds before the end.
		if (timeFromNow > 0) {
			Calendar date = Calendar.getInstance();
			date.add(Calendar.SECOND, timeFromNow - 10);

			ExtraWakeUpUtil.setExtraWakeupAlarms(timeFromNow - 10, timerId, context, alarmManager);
			alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), getAlarmPendingIntent());
		}
	}

	private void removeAlarm() {
		if (alarmManager == null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
		alarmManager.cancel(getAlarmPendingIntent());
	}

	private PendingIntent getAlarmPendingIntent() {
		// Adding the timer id to a fixed base gives each timer its own request code. removeAlarm
		// rebuilds this same PendingIntent, which is how it matches and cancels the alarm.
		return PendingIntent.getBroadcast(context, 158645 + this.timerId, getAlarmIntent(),
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private Intent getAlarmIntent() {
		Intent newIntent = new Intent(context, TimerAlarmReceiver.class);
		// TimerAlarmReceiver reads ALARM_ID; a nonzero value sends it down the sleep-timer path
		// and the timer row reset.
		newIntent.putExtra("ALARM_ID", this.timerId);
		return newIntent;
	}

}
