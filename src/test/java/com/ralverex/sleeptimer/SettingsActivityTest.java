/*
 * Robolectric test of the app settings screen. It checks the defaults shown, and that a
 * sensitivity choice and an extend time are written to the default SharedPreferences and shown. It
 * also checks that share and see-more start the expected intents, that back closes the screen, and
 * that the timer screen opens the same settings.
 */
package com.ralverex.sleeptimer;

import static com.ralverex.sleeptimer.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * These are the default preferences the screens write, so the asserts see the stored values.
	 */
	private final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private void extend(View view, String minutes) {
		// Opens the extend dialog, types into its text field and confirms with the positive
		// button.
		click(view, R.id.settingExtend);
		EditText input = dialog().findViewById(R.id.name_text);
		input.setText(minutes);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void settingsStoreAndShowSensitivityAndExtendTimeShareAndClose() {
		MainActivity list = freshList(6).get();
		click(list.getWindow().getDecorView(), R.id.settings_img);
		SettingsActivity settings = next(list, SettingsActivity.class);
		View view = settings.getWindow().getDecorView();
		assertEquals("Low", text(view, R.id.sensitivityValText));
		assertEquals("5 min", text(view, R.id.shakeExtendVal));
		assertTrue(((ViewGroup) settings.findViewById(R.id.addbanner)).getChildAt(0) instanceof AdView);

		click(view, R.id.settingSensitivity);
		// Item 2 of the sensitivity list is High and is stored as index 2.
		shadowOf(dialog()).clickOnItem(2);
		idle();
		assertEquals(2, prefs.getInt("SENSITIVITY_VALUE", 0));
		assertEquals("High", text(view, R.id.sensitivityValText));

		extend(view, "12");
		assertEquals(12, prefs.getInt("SHAKE_EXTEND_TIME", 5));
		assertEquals("12 min", text(view, R.id.shakeExtendVal));
		// A non-numeric entry is not stored, so both the value and the text stay at 12.
		extend(view, "twelve");
		assertEquals(12, prefs.getInt("SHAKE_EXTEND_TIME", 5));
		assertEquals("12 min", text(view, R.id.shakeExtendVal));

		click(view, R.id.settingShare);
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://"));

		click(view, R.id.settingSeeMore);
		Intent market = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The see-more link opens through a market: URI.
		assertEquals("market", market.getData().getScheme());

		click(view, R.id.backImg);
		assertTrue(settings.isFinishing());

		// the timer screen opens them too
		click(row(list, 0), R.id.linear);
		// Tapping a row's time opens the timer screen, whose settings icon leads to the same
		// settings; the High chosen above still shows.
		TimerSettings screen = next(list, TimerSettings.class);
		click(screen.getWindow().getDecorView(), R.id.settingsImg);
		assertEquals("High", text(next(screen, SettingsActivity.class).getWindow().getDecorView(),
				R.id.sensitivityValText));
	}
}
