/*
 * Lists the stored sleep timers as inflated rows, runs their countdowns through StopwatchAction
 * objects kept in StopwatchManager, and extends those countdowns when the accelerometer detects a
 * shake. On first launch onCreate seeds six default timers through DBHelper and records that in
 * shared preferences. onResume reads the shake sensitivity, reloads the rows on a background
 * thread and resumes the actions for rows already on screen. Each row is built from a
 * comma-separated record: id, name, total time, start time, remaining time, active state and shake
 * flag. Each click handler re-reads that record from the database before rewriting it. onPause
 * pauses active actions, onStop drops the sensor listener, and onCreate requests a banner ad and
 * an interstitial ad.
 */
package com.ralverex.sleeptimer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ralverex.sleeptimer.db.DBHelper;
import com.ralverex.sleeptimer.db.IDBConstants;
import com.ralverex.sleeptimer.util.IConstants;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements OnClickListener,
		SensorEventListener {
	private SensorManager sensorManager;
	private Sensor sensor;
	private List<Sensor> sensors;
	private SharedPreferences prefs = null;
	private LinearLayout list_layout;
	private ImageView settings_img,add_img;
	private DBHelper dbHelper;
	/**
	 * Holds the rows from DBHelper.getAllTimers. getListRows replaces it on the background thread
	 * and returnRes reads it on the UI thread.
	 */
	private ArrayList<String> m_elements;
	private Runnable viewElements;
	/**
	 * Set only when returnRes adds at least one row; until then resumeAllStopwatch does nothing.
	 */
	private boolean isLoaded;
	/**
	 * Static, so every instance shares it; it keeps 2500 until setShakeSensitivity runs in
	 * onResume.
	 */
	private static int FORCE_THRESHOLD = 2500;
	/**
	 * Starts at -1, so the first sensor event always passes the 100 ms gate and is compared
	 * against last_x, last_y and last_z, which are still 0.
	 */
	private long lastUpdate = -1;
	private long currentTime = -1;
	private float last_x, last_y, last_z;
	private float current_x, current_y, current_z, currentForce;
	/**
	 * Indices into SensorEvent.values for the three axes.
	 */
	private final int DATA_X = SensorManager.DATA_X;
	private final int DATA_Y = SensorManager.DATA_Y;
	private final int DATA_Z = SensorManager.DATA_Z;
	/**
	 * Starts at 0, so the first shake is never held back by the 2000 ms gap.
	 */
	private long mLastShake;
	private AdView adView;
	private AdRequest adRequest;
	private RelativeLayout adBannerRelative;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHelper = new DBHelper(this);
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The flag keeps the six defaults from being inserted again on later launches; commit
		// writes it before the layout is set.
		if (!prefs.getBoolean("ISINSERTED", false)) {
			dbHelper.insertTimer("5 Minutes", IDBConstants.DEFAULT_TIMER_5MIN);
			dbHelper.insertTimer("10 Minutes",
					IDBConstants.DEFAULT_TIMER_10MIN);
			dbHelper.insertTimer("15 Minutes",
					IDBConstants.DEFAULT_TIMER_15MIN);
			dbHelper.insertTimer("30 Minutes",
					IDBConstants.DEFAULT_TIMER_30MIN);
			dbHelper.insertTimer("45 Minutes",
					IDBConstants.DEFAULT_TIMER_45MIN);
			dbHelper.insertTimer("60 Minutes",
					IDBConstants.DEFAULT_TIMER_60MIN);
			prefs.edit().putBoolean("ISINSERTED", true).commit();
		}
		// Must run before initialize, which looks up views in this layout.
		setContentView(R.layout.main_layout);
		initialize();
		loadInterstitialAd();

	}

	/**
	 * A stored value of 0, or a missing preference (read as 0), gives the least sensitive
	 * threshold. 1 and 2 give the higher sensitivities, and any other value leaves FORCE_THRESHOLD
	 * as it was.
	 */
	private void setShakeSensitivity() {
		if (prefs.getInt("SENSITIVITY_VALUE", 0) == 0) {
			FORCE_THRESHOLD = IConstants.SHAKE_SENSITIVITY_LEAST_SENSITIVE;
		} else if (prefs.getInt("SENSITIVITY_VALUE", 0) == 1) {
			FORCE_THRESHOLD = IConstants.SHAKE_SENSITIVITY_NORMAL_SENSITIVE;
		} else if (prefs.getInt("SENSITIVITY_VALUE", 0) == 2) {
			FORCE_THRESHOLD = IConstants.SHAKE_SENSITIVITY_VERY_SENSITIVE;
		}
	}

	private void initialize() {
		// Takes the first accelerometer listed; with none, sensor stays null and shakes are never
		// detected.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensors = sensorManager
				.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			sensor = sensors.get(0);
		}

		if (sensor != null) {
			// A failed registration is ignored; onResume tries again.
			try {
				sensorManager.registerListener(this, sensor,
						SensorManager.SENSOR_DELAY_GAME);
			} catch (Exception e) {

			}

		}
		adBannerRelative = (RelativeLayout) findViewById(R.id.ad_banner_relative);
		// Must follow the banner container lookup because loadAd adds the AdView into it.
		showAdmobAdvertisement();
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		list_layout.setClickable(false);
		list_layout.setFocusable(false);
		add_img = (ImageView) findViewById(R.id.add_img);
		add_img.setOnClickListener(this);
		settings_img = (ImageView) findViewById(R.id.settings_img);
		settings_img.setOnClickListener(this);
		m_elements = new ArrayList<String>();
		// Run by loadListView on a worker thread. A failing database read is only printed, so the
		// rows already shown stay unchanged.
		viewElements = new Runnable() {
			@Override
			public void run() {
				try {
					getElements();
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}

			}
		};

	}

	private void loadListView() {
		// Starts a new thread on every call, and onResume calls it each time.
		Thread thread = new Thread(null, viewElements, "ListViewBackground");
		thread.start();
	}

	private void getElements() throws Exception {
		getListRows();

	}

	/**
	 * Posted to the UI thread by getListRows. It clears the rows and rebuilds one view per record;
	 * an empty list leaves the layout empty and isLoaded unchanged.
	 */
	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			list_layout.removeAllViews();
			if (m_elements == null || m_elements.size() <= 0) {

			} else {
				for (int i = 0; i < m_elements.size(); i++) {
					list_layout.addView(getView(m_elements.get(i)));
				}
				isLoaded = true;
			}
		}

	};

	/**
	 * The cast needs getAllTimers to return an ArrayList; any other List type throws
	 * ClassCastException, which viewElements prints.
	 */
	private void getListRows() throws Exception {
		List<String> stopwatchList = dbHelper.getAllTimers();
		m_elements = (ArrayList<String>) stopwatchList;
		runOnUiThread(returnRes);
	}

	private void showAdmobAdvertisement() {
		adRequest = new AdRequest.Builder()
		.build();
		loadAd();
	}
	/**
	 * Builds a new SMART_BANNER AdView on each call and replaces whatever the container held.
	 */
	private void loadAd(){
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getString(R.string.admobpublisherID));
		adBannerRelative.removeAllViews();
		adBannerRelative.addView(adView);
		adView.loadAd(adRequest);
	}

	private void setFlags() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the registration in onResume, so shakes are ignored while the activity is not
		// visible.
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only actions reporting isActive are paused; the rest are left untouched.
		pauseAllStopwatch();
	}

	/**
	 * Turns one record into a row view, or returns null for a null record. For example,
	 * "3,Nap,300000,0,300000,0,1" gives id 3, name Nap, a start icon because active is 0, and the
	 * shake_active icon because the last field is 1.
	 */
	private View getView(String data) {
		View timerview = null;
		if (data == null) {
		} else {
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			timerview = vi.inflate(R.layout.stopwatch_row, null);
			TextView hours_text = (TextView) timerview
					.findViewById(R.id.hours_text);
			TextView minutes_text = (TextView) timerview
					.findViewById(R.id.minutes_text);
			TextView seconds_text = (TextView) timerview
					.findViewById(R.id.seconds_text);
			TextView stopwatch_name_text = (TextView) timerview
					.findViewById(R.id.stopwatch_name_text);
			final ImageView startImg = (ImageView) timerview
					.findViewById(R.id.start_img);
			final ImageView shakeImg = (ImageView) timerview
					.findViewById(R.id.shake_img);
			LinearLayout time_layout = (LinearLayout) timerview
					.findViewById(R.id.linear);

			String vals[] = data.split(",");
			final int timerId = Integer.parseInt(vals[0]);
			String timerName = vals[1];
			long timerTime = Long.parseLong(vals[2]);
			long startedTime = Long.parseLong(vals[3]);
			long remainingTime = Long.parseLong(vals[4]);
			int active = Integer.parseInt(vals[5]);
			int isShakeactive = Integer.parseInt(vals[6]);
			// Active 2 matches neither branch, so the start image keeps the layout's own icon.
			if (active == 0) {
				startImg.setImageResource(R.drawable.start);
			} else if (active == 1) {
				startImg.setImageResource(R.drawable.pause);
			}
			if (isShakeactive == 1) {
				shakeImg.setImageResource(R.drawable.shake_active);
			} else {
				shakeImg.setImageResource(R.drawable.shake_inactive);
			}
			// Every clickable view carries the timer id, and the listeners read the id back from
			// the clicked view.
			shakeImg.setTag(timerId);
			time_layout.setTag(timerId);
			startImg.setTag(timerId);
			timerview.setTag(timerId);
			// A timer still using the default name shows its id after it; for example, id 4 shows
			// the default name followed by " 4".
			if (timerName.equals(IDBConstants.DEFAULT_TIMER_NAME)) {
				stopwatch_name_text.setText(timerName + " " + timerId);
			} else {
				stopwatch_name_text.setText(timerName);
			}

			// Flips the stored shake flag and rewrites every other field unchanged from the fresh
			// database read. The icon and toast report the new state.
			OnClickListener shakelistener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						final int timerId = Integer.parseInt(v.getTag()
								.toString());
						String data = dbHelper.getTimer(timerId);
						if (data != null) {
							String vals[] = data.split(",");
							int isShakeactive;
							if (Integer.parseInt(vals[6]) == 1) {
								shakeImg.setImageResource(R.drawable.shake_inactive);
								isShakeactive = 0;
								Toast.makeText(getApplicationContext(),
										"Shake To Extend is Disabled",
										Toast.LENGTH_SHORT).show();
							} else {
								shakeImg.setImageResource(R.drawable.shake_active);
								isShakeactive = 1;
								Toast.makeText(getApplicationContext(),
										"Shake To Extend is Active",
										Toast.LENGTH_SHORT).show();
							}
							String timerName = vals[1];
							long timerTime = Long.parseLong(vals[2]);
							long remainingTime = Long.parseLong(vals[4]);
							long startTime = Long.parseLong(vals[3]);
							int active = Integer.parseInt(vals[5]);
							dbHelper.updateTimer(timerId, timerName, timerTime,
									startTime, remainingTime, active,
									isShakeactive);
						}
					}
				}

			};
			shakeImg.setOnClickListener(shakelistener);
			// Shows the stored remaining time before any action is attached to the row.
			StopwatchAction.updateStopwatch(remainingTime, hours_text,
					minutes_text, seconds_text);

			// For states 1 and 2, an action already in the manager is re-attached to this new row
			// view. Otherwise a new action is built from the stored start and remaining times and
			// started from the stored start time rather than the current time.
			if (active == 1 || active == 2) {
				StopwatchAction action = StopwatchManager.getInstance().get(
						timerId);
				if (action != null) {
					action.resume(timerview);
				} else {
					final Stopwatch stopwatch = new Stopwatch(startedTime,
							remainingTime);
					action = new StopwatchAction(getApplicationContext(),
							timerId, timerview, stopwatch, dbHelper);
					action.start(startedTime);
					StopwatchManager.getInstance().add(timerId, action);
				}
			} else if (active == 0) {
				// For an inactive timer, a new action is created but not started, and it is
				// registered with addTrash instead of add; an existing action is left alone.
				StopwatchAction action = StopwatchManager.getInstance().get(
						timerId);
				if (action != null) {
				} else {
					final Stopwatch stopwatch = new Stopwatch(startedTime,
							remainingTime);
					action = new StopwatchAction(getApplicationContext(),
							timerId, timerview, stopwatch, dbHelper);
					StopwatchManager.getInstance().addTrash(timerId, action);
				}
			}
			// A final copy, so the start listener can hand this row view to a new StopwatchAction.
			final View view=timerview;
			
			
			// Toggles between running and stopped using the state just read from the database;
			// state 2 matches neither branch and does nothing.
			OnClickListener listener=new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						final int timerId = Integer.parseInt(v.getTag()
								.toString());
						String data = dbHelper.getTimer(timerId);
						if (data != null) {
							String vals[] = data.split(",");
							String timerName = vals[1];
							long timerTime = Long.parseLong(vals[2]);
							long remainingTime = Long.parseLong(vals[4]);
							long startTime = Long.parseLong(vals[3]);
							int active = Integer.parseInt(vals[5]);
							int isShakeactive = Integer.parseInt(vals[6]);
							Stopwatch stopwatch = new Stopwatch(
									startTime, remainingTime);

							try {
								// A row showing 00:00:00 resets the alarm to the full timer, for
								// example 900000 / 1000 = 900 seconds. Otherwise the alarm comes
								// from the displayed fields. A parse failure is swallowed and
								// leaves the stopwatch as constructed.
								if (hours_text.getText().toString().trim()
										.equals("00")
										&& minutes_text.getText().toString()
												.trim().equals("00")
										&& seconds_text.getText().toString()
												.trim().equals("00")) {
									stopwatch.setAlarmSeconds((int) (timerTime / 1000));
								} else {
									stopwatch
											.setAlarmSeconds(getAlarmSeconds(
													hours_text.getText()
															.toString().trim(),
													minutes_text.getText()
															.toString().trim(),
													seconds_text.getText()
															.toString().trim()));
								}
							} catch (Exception e) {
							}

							// Stops and unregisters the running action and stores start time 0 and
							// state 0 with the stopwatch's remaining time. If no action is found,
							// the freshly built stopwatch supplies that time.
							if (active == 1) {
								StopwatchAction action = StopwatchManager
										.getInstance().get(timerId);
								if (action != null) {
									stopwatch = action.stop();
									StopwatchManager.getInstance().remove(
											timerId, action);
								}
								dbHelper.updateTimer(timerId, timerName,
										timerTime, 0,
										stopwatch.getRemainingTime(),
										0, isShakeactive);
							} else if (active == 0) {
								// Starts from the current time, registers the action and stores
								// that start time with state 1 and the unchanged remaining time.
								long startTime1 = System.currentTimeMillis();
								StopwatchAction action = new StopwatchAction(
										getApplicationContext(), timerId,
										view, stopwatch, dbHelper);
								action.start(startTime1);
								StopwatchManager.getInstance().add(timerId,
										action);
								dbHelper.updateTimer(timerId,
										timerName,
										timerTime, startTime1,
										remainingTime, 1,
										isShakeactive);
							}
						}
					}
				}

				
			};
			startImg
					.setOnClickListener(listener);
			// Settings open only for a timer whose stored state is 0.
			time_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						int timerId = Integer.parseInt(v.getTag()
								.toString());
						String timerData = dbHelper.getTimer(timerId);
						String vals[] = timerData.split(",");
						int active = Integer.parseInt(vals[5]);
						if (active == 0) {
							Intent i = new Intent(getApplicationContext(),
									TimerSettings.class);
							i.putExtra("TIMER_ID_EXTRA", timerId);
							startActivity(i);
						}
					}
				}
			});
		}

		return timerview;
	}

	/**
	 * For example, "02", "30", "15" gives 7200 + 1800 + 15 = 9015. A non-numeric field throws
	 * NumberFormatException, which the start listener catches.
	 */
	private int getAlarmSeconds(String hourText, String minuteText,
			String secondsText) {
		int hours = Integer.parseInt(hourText);
		int minutes = Integer.parseInt(minuteText);
		int seconds = Integer.parseInt(secondsText);
		return hours * 60 * 60 + minutes * 60 + seconds;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sensor != null) {
			try {
				sensorManager.registerListener(this, sensor,
						SensorManager.SENSOR_DELAY_GAME);
			} catch (Exception e) {

			}

		}
		// The sensitivity is set before shakes arrive. loadListView runs asynchronously, so
		// resumeAllStopwatch works on the rows from the previous load until returnRes replaces
		// them.
		setShakeSensitivity();
		loadListView();
		resumeAllStopwatch();
	}

	/**
	 * Each row's tag is its timer id, so every child of list_layout must carry a tag.
	 */
	private void resumeAllStopwatch() {
		if (isLoaded) {
			int childcount = list_layout.getChildCount();
			for (int i = 0; i < childcount; i++) {
				View v = list_layout.getChildAt(i);
				StopwatchAction action = StopwatchManager.getInstance().get(
						Integer.parseInt(v.getTag().toString()));
				if (action != null) {
					action.resume(v);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == settings_img) {
			startActivity(new Intent(this, SettingsActivity.class));
		} else if (v == add_img) {
			startActivity(new Intent(this, TimerSettings.class));
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Locks on the activity while the shared motion fields are updated.
		synchronized (this) {
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				handleAcceleroMeter(event);
				break;

			}

		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Samples only when more than 100 ms have passed since the last sample. For example, a sum
	 * going from 9.8 to 40 over 150 ms gives 30.2 / 150 * 10000 ≈ 2013, which stays below the
	 * default 2500. A shake then needs a force above the threshold and more than 2000 ms since the
	 * previous shake.
	 */
	private void handleAcceleroMeter(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER
				|| event.values.length < 3) {
			return;
		}
		currentTime = System.currentTimeMillis();
		if ((currentTime - lastUpdate) > 100) {
			long diffTime = (currentTime - lastUpdate);
			current_x = event.values[DATA_X];
			current_y = event.values[DATA_Y];
			current_z = event.values[DATA_Z];
			// change of the summed acceleration per elapsed time, scaled for the threshold
			currentForce = Math.abs(current_x + current_y + current_z - last_x
					- last_y - last_z)
					/ diffTime * 10000;

			if (currentForce > FORCE_THRESHOLD
					&& currentTime - mLastShake > 2000) {
				onShake();
				mLastShake = currentTime;
			}
			last_x = current_x;
			last_y = current_y;
			last_z = current_z;
			lastUpdate = currentTime;
		}

	}

	private void onShake() {
		shakeExtendAllStopwatch();
	}

	private void shakeExtendAllStopwatch() {
		// Every known action gets shakeExtend, whether or not it is active.
		for (StopwatchAction a : StopwatchManager.getInstance().getAll()) {
			a.shakeExtend();
		}
	}

	/**
	 * Called from onPause, so countdowns are paused whenever the activity loses the foreground.
	 */
	private void pauseAllStopwatch() {
		for (StopwatchAction a : StopwatchManager.getInstance().getAll()) {
			if (a.isActive()) {
				a.pause();
			}
		}
	}

	/**
	 * Opens a store search through a market URI; if no app handles it, the exception is swallowed.
	 */
	public void showMoreApps() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://search?q=pub:\"Sample Studio\""));
			startActivity(intent);
		} catch (Exception e) {
		}

	}
	
	/**
	 * Shows the interstitial as soon as it loads; a load failure is ignored and nothing is
	 * retried.
	 */
	public void loadInterstitialAd(){
		interstitial=new InterstitialAd(MainActivity.this);
		interstitial.setAdUnitId(getString(R.string.admobpublisherID_Inters));
		AdRequest adRequest = new AdRequest.Builder()
        .build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				showFullScreenAd();
			}
			@Override
			public void onAdFailedToLoad(int errorcode) {
			}
		});
	}
	
	/**
	 * Guards show so that it is called only on a loaded ad.
	 */
	private void showFullScreenAd(){
		if(interstitial.isLoaded()){
			interstitial.show();
		}
	}

}
