/*
 * Screen for creating or editing one timer, with hour and minute wheels, an editable label, a
 * shake-extend checkbox, and save, delete, back and settings buttons above a banner ad. A missing
 * or zero TIMER_ID_EXTRA starts a new timer with default values; any other id loads that row from
 * DBHelper. Saving checks the label and time, inserts a row first if the timer is new, then writes
 * the chosen values as a stopped timer and closes the screen. The back key and the back image both
 * open the same save prompt.
 */
package com.ralverex.sleeptimer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralverex.sleeptimer.db.DBHelper;
import com.ralverex.sleeptimer.db.IDBConstants;
import com.ralverex.sleeptimer.util.HelpUtil;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimerSettings extends Activity implements View.OnClickListener {

	private ImageView backImg;
	private ImageView deleteImg;
	private ImageView saveImg;
	private ImageView saveIconImg;
	private ImageView settingsImg;
	private RelativeLayout presetRelative;
	private RelativeLayout addbannerRelative;
	private TextView presetText;
	private WheelView hourText;
	private WheelView minuteText;
	private CheckBox shakeExtendChkBox;
	private DBHelper dbHelper;
	/**
	 * 0 means the timer has no row yet; saveToDb replaces it with the id returned by the insert.
	 */
	private int timerID = 0;
	private long timerTime = 0;
	private String timerName = "";
	private AlertDialog editDialog;

	// banner ad
	private AdView adView;
	private AdRequest adRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_settings);
		dbHelper = new DBHelper(getApplicationContext());
		initializeElements();
	}

	private void initializeElements() {
		if (getIntent().getExtras() != null) {
			timerID = getIntent().getExtras().getInt("TIMER_ID_EXTRA");
		}

		addbannerRelative = (RelativeLayout) findViewById(R.id.addbanner);
		showAdmobAdvertisement();

		shakeExtendChkBox = (CheckBox) findViewById(R.id.shakeChkBox);

		presetRelative = (RelativeLayout) findViewById(R.id.descriptionRelative);
		presetText = (TextView) findViewById(R.id.callTypeText);
		deleteImg = (ImageView) findViewById(R.id.deleteImg);
		backImg = (ImageView) findViewById(R.id.backImg);
		saveImg = (ImageView) findViewById(R.id.saveImg);
		saveIconImg = (ImageView) findViewById(R.id.correctImg);
		settingsImg = (ImageView) findViewById(R.id.settingsImg);

		settingsImg.setOnClickListener(this);
		presetText.setOnClickListener(this);
		deleteImg.setOnClickListener(this);
		backImg.setOnClickListener(this);
		saveIconImg.setOnClickListener(this);
		saveImg.setOnClickListener(this);
		presetRelative.setOnClickListener(this);

		hourText = (WheelView) findViewById(R.id.hourTextVal);
		minuteText = (WheelView) findViewById(R.id.minuteTextVal);

		// The wheels run from 0 to 23 and 0 to 59, cyclic and shown with two digits, so the
		// longest timer this screen can set is 23:59.
		hourText.setViewAdapter(new NumericWheelAdapter(this, 0, 23, "%02d", -1));
		minuteText.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d", -1));

		hourText.setCyclic(true);
		minuteText.setCyclic(true);

		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// Clicking an item scrolls that item into the selected position with animation.
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hourText.addClickingListener(click);
		minuteText.addClickingListener(click);

		if (timerID == 0) {
			timerTime = IDBConstants.DEFAULT_TIMER_TIME;
			timerName = IDBConstants.DEFAULT_TIMER_NAME;
			shakeExtendChkBox.setChecked(false);
		} else {
			String timerStr = dbHelper.getTimer(timerID);
			String vals[] = timerStr.split(",");
			timerName = vals[1];
			timerTime = Long.parseLong(vals[2]);
			int shakeActive = Integer.parseInt(vals[6]);
			if (shakeActive == 1) {
				shakeExtendChkBox.setChecked(true);
			} else {
				shakeExtendChkBox.setChecked(false);
			}
		}

		// The first two entries of the split time become the hour and minute wheel positions;
		// seconds in a stored time are not shown.
		int[] timerTimeArr = HelpUtil.getTimerTime(timerTime);
		hourText.setCurrentItem(timerTimeArr[0]);
		minuteText.setCurrentItem(timerTimeArr[1]);
		presetText.setText(timerName);

	}

	private void showAdmobAdvertisement() {
		adRequest = new AdRequest.Builder().build();
		loadAd();
	}

	private void loadAd() {
		// A new AdView is created for each load, and the container is cleared first so only one
		// banner is attached.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getString(R.string.admobpublisherID));
		addbannerRelative.removeAllViews();
		addbannerRelative.addView(adView);
		adView.loadAd(adRequest);
	}

	private void save() {
		if (isValid()) {
			saveToDb();
			// The screen closes only when the input is valid; otherwise the toast from isValid
			// shows and editing goes on.
			finish();
		}
	}

	private void saveToDb() {
		if (timerID == 0) {
			// insert a default timer first
			timerID = dbHelper.insertTimer(IDBConstants.DEFAULT_TIMER_NAME,
					IDBConstants.DEFAULT_TIMER_10MIN);
		}
		int shakeActive = 0;
		if (shakeExtendChkBox.isChecked()) {
			shakeActive = 1;
		} else {
			shakeActive = 0;
		}

		// Start 0, remaining equal to the full time, and active 0, so saving always stores the
		// timer stopped.
		dbHelper.updateTimer(timerID, timerName, timerTime, 0, timerTime, 0, shakeActive);

	}

	private boolean isValid() {
		boolean rtn = true;
		// Besides checking, this copies the label and wheel time into the fields that saveToDb
		// writes, so it must run before saveToDb.
		timerName = presetText.getText().toString().trim();
		timerTime = getTimerTime();

		if (timerName.isEmpty()) {
			rtn = false;
			Toast.makeText(getApplicationContext(),
					"Timer name can not be blank.", Toast.LENGTH_LONG).show();
		} else if (timerTime < 5000) {
			Toast.makeText(getApplicationContext(),
					"Timer time can not be less than 5 seconds.",
					Toast.LENGTH_LONG).show();
			rtn = false;
		}

		return rtn;
	}

	private long getTimerTime() {
		long rtn = 0;

		// Example: 1 hour and 30 minutes gives 3600000 + 1800000 = 5400000 ms. The largest value,
		// 23:59, still fits in int arithmetic before it widens to long.
		rtn = hourText.getCurrentItem() * 60 * 60 * 1000;
		rtn += minuteText.getCurrentItem() * 60 * 1000;

		return rtn;
	}

	@Override
	public void onClick(View view) {
		if (view == presetRelative || view == presetText) {
			handleAlarmLabelClick();
		} else if (view == deleteImg) {
			onDeleteClick();
		} else if (view == saveIconImg || view == saveImg) {
			save();
		} else if (view == settingsImg) {
			startActivity(new Intent(this, SettingsActivity.class));
		} else if (view == backImg) {
			onBackClick();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows the save prompt, which alone decides whether the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			// Returning true consumes the key, so the default back action, which would close the
			// screen, does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* delete timer? */
	private void onDeleteClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to delete?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dbHelper.deleteTimer(timerID);
								dialog.cancel();
								finish();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/* back button asks whether to save the changes */
	private void onBackClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Save Changes?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// If validation fails, the dialog closes but the screen stays open
								// with the edits in place.
								save();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// No closes without writing, so changes to wheels, label and checkbox are
						// dropped.
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/* lets the user edit the timer label */
	private void handleAlarmLabelClick() {
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.dialog_edit_name, null);

		final TextView view = (TextView) textEntryView
				.findViewById(R.id.name_text);
		view.setText(presetText.getText().toString());
		editDialog = new AlertDialog.Builder(this)
				.setTitle("Enter Timer Label")
				.setView(textEntryView)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Only the on-screen label changes here; it is stored when save
								// runs, and Cancel leaves it as it was.
								presetText.setText(view.getText().toString()
										.trim());

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create();
		editDialog.show();

	}

}
