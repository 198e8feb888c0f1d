/*
 * Shows the settings screen with a banner ad and edits two values kept in the default shared
 * preferences: the shake sensitivity, stored under SENSITIVITY_VALUE as an index into shakesList,
 * and the shake-extend duration in minutes, stored under SHAKE_EXTEND_TIME. onCreate loads the
 * preferences before initializeElements, which reads them to fill the two labels. onClick routes
 * each tap by comparing the view against the stored rows: share and more-apps rows start outside
 * activities, the back image finishes the screen, and the two setting rows open dialogs. Each
 * dialog writes the preference with commit and then refreshes its label.
 */
package com.ralverex.sleeptimer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends Activity implements View.OnClickListener {
    private AdRequest adRequest;
    private AdView adView;
    private RelativeLayout addbannerRelative;
    private ImageView backImg;
    private AlertDialog editDialog;
    private RelativeLayout moreAppsRelative;
    private RelativeLayout sensitivityRelative;
    private TextView sensitivityText;
    private RelativeLayout shakeExtendRelative;
    private RelativeLayout shareRelative;
    private TextView timeText;
    /**
     * Stays null until onCreate assigns it; initializeElements and both dialogs read it, so it
     * must be set first.
     */
    private SharedPreferences prefs = null;
    /**
     * The stored sensitivity is used directly as an index here: 0 is "Low", 1 "Medium", 2 "High".
     */
    private final CharSequence[] shakesList = {"Low", "Medium", "High"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // Must come before initializeElements, which reads the saved values to fill the labels.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        initializeElements();
    }

    private void initializeElements() {
        // The container has to be found before showAdmobAdvertisement, because loadAd adds the ad
        // view into it.
        this.addbannerRelative = (RelativeLayout) findViewById(R.id.addbanner);
        showAdmobAdvertisement();
        this.sensitivityRelative = (RelativeLayout) findViewById(R.id.settingSensitivity);
        this.shakeExtendRelative = (RelativeLayout) findViewById(R.id.settingExtend);
        this.moreAppsRelative = (RelativeLayout) findViewById(R.id.settingSeeMore);
        this.shareRelative = (RelativeLayout) findViewById(R.id.settingShare);
        this.moreAppsRelative.setOnClickListener(this);
        this.shareRelative.setOnClickListener(this);
        this.sensitivityRelative.setOnClickListener(this);
        this.shakeExtendRelative.setOnClickListener(this);
        this.timeText = (TextView) findViewById(R.id.shakeExtendVal);
        this.sensitivityText = (TextView) findViewById(R.id.sensitivityValText);
        this.backImg = (ImageView) findViewById(R.id.backImg);
        this.backImg.setOnClickListener(this);
        // With nothing saved this shows "5 min" and "Low"; the " min" suffix is what
        // handleShakeExtendClick later splits off.
        this.timeText.setText(this.prefs.getInt("SHAKE_EXTEND_TIME", 5) + " min");
        this.sensitivityText.setText(this.shakesList[this.prefs.getInt("SENSITIVITY_VALUE", 0)]);
    }

    private void showAdmobAdvertisement() {
        this.adRequest = new AdRequest.Builder().build();
        loadAd();
    }

    /**
     * Builds a new AdView on each call; removeAllViews empties the container first so only this
     * banner is in it.
     */
    private void loadAd() {
        this.adView = new AdView(this);
        this.adView.setAdSize(AdSize.SMART_BANNER);
        this.adView.setAdUnitId(getString(R.string.admobpublisherID));
        this.addbannerRelative.removeAllViews();
        this.addbannerRelative.addView(this.adView);
        this.adView.loadAd(this.adRequest);
    }

    @Override
    public void onClick(View view) {
        // Matches by reference against the views stored in initializeElements; a click from any
        // other view does nothing.
        if (view == this.shareRelative) {
            shareWithFriends();
            return;
        }
        if (view == this.moreAppsRelative) {
            showMoreApps();
            return;
        }
        if (view == this.backImg) {
            finish();
        } else if (view == this.sensitivityRelative) {
            openShakeSensitivityDialog();
        } else if (view == this.shakeExtendRelative) {
            handleShakeExtendClick();
        }
    }

    /**
     * Any exception from startActivity, such as no app handling the market scheme, is caught and
     * ignored, so the tap has no effect.
     */
    public void showMoreApps() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Apps\"")));
        } catch (Exception e) {
        }
    }

    /**
     * Opens a chooser so the user picks the app that sends the plain-text link; failures are
     * ignored as in showMoreApps.
     */
    private void shareWithFriends() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.sleeptimer");
            startActivity(Intent.createChooser(i, "Share with your friends!"));
        } catch (Exception e) {
        }
    }

    private void openShakeSensitivityDialog() {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setTitle("Set Shake Sensitivity");
        // The saved index decides which row starts out checked.
        alt_bld.setSingleChoiceItems(this.shakesList, this.prefs.getInt("SENSITIVITY_VALUE", 0), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Tapping the second row gives item 1, which stores 1, sets the label to "Medium"
                // and shows a toast naming it.
                if (item > -1) {
                    SettingsActivity.this.prefs.edit().putInt("SENSITIVITY_VALUE", item).commit();
                    SettingsActivity.this.sensitivityText.setText(SettingsActivity.this.shakesList[item]);
                    Toast.makeText(SettingsActivity.this.getApplicationContext(), "Shake sensitivity is set to : " + SettingsActivity.this.shakesList[item], Toast.LENGTH_LONG).show();
                }
                // Dismissing on every tap makes a single choice close the dialog.
                dialog.dismiss();
            }
        });
        AlertDialog alert = alt_bld.create();
        alert.show();
    }

    private void handleShakeExtendClick() {
        View textEntryView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_name, null);
        final EditText view = (EditText) textEntryView.findViewById(R.id.name_text);
        // The keyboard offers digits only.
        view.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Prefills the field with the number in front of the label's space, so "5 min" becomes
        // "5".
        view.setText(this.timeText.getText().toString().split(" ")[0]);
        this.editDialog = new AlertDialog.Builder(this).setTitle("Enter Shake Extend Duration in Minutes").setView(textEntryView).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                int minutes;
                try {
                    // trim strips surrounding spaces, so " 10 " parses to 10, which is stored and
                    // shown as "10 min".
                    minutes = Integer.parseInt(view.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // Empty or out-of-range input keeps the previous duration
                    return;
                }
                SettingsActivity.this.prefs.edit().putInt("SHAKE_EXTEND_TIME", minutes).commit();
                SettingsActivity.this.timeText.setText(minutes + " min");
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel closes the dialog through the editDialog field, which is why the dialog
                // is kept in a field.
                SettingsActivity.this.editDialog.dismiss();
            }
        }).create();
        this.editDialog.show();
    }
}
