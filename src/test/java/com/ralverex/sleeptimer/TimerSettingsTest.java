/*
 * Robolectric tests of the timer screen that edits, adds and deletes timers. It opens from a
 * stopped row's time or from the add icon. It shows the label, the hour and minute wheels and the
 * shake box. It writes to the store only on save, on Yes to delete, or on Yes to the save prompt
 * when leaving. Tests check the stored row with Screens.stored and, where the list changes, the
 * list rebuilt after a pause and resume.
 */
package com.ralverex.sleeptimer;

import static com.ralverex.sleeptimer.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimerSettingsTest {

	/** Opens the timer screen of a row by tapping its time. */
	private TimerSettings edit(MainActivity list, int index) {
		click(row(list, index), R.id.linear);
		return next(list, TimerSettings.class);
	}

	private WheelView wheel(TimerSettings screen, int id) {
		return screen.findViewById(id);
	}

	/** Taps a wheel in its top, middle or bottom third (row 0, 1 or 2). */
	private void tap(WheelView wheel, int row) {
		// Row 0 taps at 1/6 of the height, row 1 at 1/2 and row 2 at 5/6, the middle of each
		// third.
		float y = wheel.getHeight() * (row * 2 + 1) / 6f;
		long time = SystemClock.uptimeMillis();
		// A down and an up at one spot and one time make a tap, not a drag.
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, y, 0));
		idle();
	}

	private void label(TimerSettings screen, String label) {
		// Tapping the label opens a dialog whose text field is filled in and confirmed.
		click(screen.getWindow().getDecorView(), R.id.callTypeText);
		((EditText) dialog().findViewById(R.id.name_text)).setText(label);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void editShowsAndSavesTheStoppedTimer() {
		MainActivity list = freshList(6).get();
		TimerSettings screen = edit(list, 0);
		ViewGroup view = (ViewGroup) screen.getWindow().getDecorView();
		assertEquals("5 Minutes", text(view, R.id.callTypeText));
		assertEquals(0, wheel(screen, R.id.hourTextVal).getCurrentItem());
		assertEquals(5, wheel(screen, R.id.minuteTextVal).getCurrentItem());
		assertFalse(((CheckBox) screen.findViewById(R.id.shakeChkBox)).isChecked());
		// The label is trimmed, so "  Nap " shows and is stored as Nap.
		label(screen, "  Nap ");
		assertEquals("Nap", text(view, R.id.callTypeText));
		// Tapping the bottom of the hour wheel moves it from 0 to 1; tapping the top of the minute
		// wheel moves it from 5 to 4.
		tap(wheel(screen, R.id.hourTextVal), 2);
		tap(wheel(screen, R.id.minuteTextVal), 0);
		assertEquals(1, wheel(screen, R.id.hourTextVal).getCurrentItem());
		assertEquals(4, wheel(screen, R.id.minuteTextVal).getCurrentItem());
		click(view, R.id.shakeChkBox);
		click(view, R.id.saveImg);
		assertTrue(screen.isFinishing());
		// 1 h 4 min is 3840000 ms, stored as both the set time and the time left, with start 0,
		// inactive and shake on.
		assertArrayEquals(new String[] { "1", "Nap", "3840000", "0", "3840000", "0", "1" }, stored(1));
		// the stand-in banner shows here too
		assertTrue(((ViewGroup) screen.findViewById(R.id.addbanner)).getChildAt(0) instanceof AdView);
		// an hour is split onto the hour wheel
		screen = edit(list, 5);
		// Row 5, the 60-minute preset, shows as 1 hour and 0 minutes.
		assertEquals(1, wheel(screen, R.id.hourTextVal).getCurrentItem());
		assertEquals(0, wheel(screen, R.id.minuteTextVal).getCurrentItem());
	}

	@Test
	public void saveRefusesABlankLabelAndATimeUnderFiveSeconds() {
		MainActivity list = freshList(6).get();
		TimerSettings screen = edit(list, 1);
		label(screen, "   ");
		click(screen.getWindow().getDecorView(), R.id.correctImg);
		assertEquals("Timer name can not be blank.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		label(screen, "Short");
		// Hour 0 and minute 0 make a time of 0, under the 5 s minimum.
		wheel(screen, R.id.minuteTextVal).setCurrentItem(0);
		click(screen.getWindow().getDecorView(), R.id.correctImg);
		assertEquals("Timer time can not be less than 5 seconds.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// Neither refused save reached the store.
		assertEquals("10 Minutes", stored(2)[1]);
		// a running timer's time opens no timer screen
		click(row(list, 1), R.id.start_img);
		click(row(list, 1), R.id.linear);
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void addStoresANewTimerListedByTheDefaultLabelAndItsId() {
		ActivityController<MainActivity> controller = freshList(6);
		click(controller.get().getWindow().getDecorView(), R.id.add_img);
		TimerSettings screen = next(controller.get(), TimerSettings.class);
		assertEquals("Timer", text(screen.getWindow().getDecorView(), R.id.callTypeText));
		assertEquals(0, wheel(screen, R.id.hourTextVal).getCurrentItem());
		// A new timer starts at the default 30 minutes.
		assertEquals(30, wheel(screen, R.id.minuteTextVal).getCurrentItem());
		click(screen.getWindow().getDecorView(), R.id.saveImg);
		assertTrue(screen.isFinishing());
		// The six presets hold ids 1 to 6, so the new timer gets 7, stored stopped with its full
		// 1800000 ms.
		assertArrayEquals(new String[] { "7", "Timer", "1800000", "0", "1800000", "0", "0" }, stored(7));
		controller.pause().resume();
		waitForList(controller.get(), 7);
		// A timer still carrying the default label is listed with its id appended.
		assertEquals("Timer 7", text(row(controller.get(), 6), R.id.stopwatch_name_text));
		assertEquals("00:30:00", time(row(controller.get(), 6)));
	}

	@Test
	public void deleteRemovesTheTimerOnlyOnYes() {
		ActivityController<MainActivity> controller = freshList(6);
		TimerSettings screen = edit(controller.get(), 2);
		click(screen.getWindow().getDecorView(), R.id.deleteImg);
		assertEquals("Are you sure you want to delete?", shadowOf(dialog()).getMessage());
		// No keeps the screen open and leaves the row stored.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(screen.isFinishing());
		assertNotNull(stored(3));
		click(screen.getWindow().getDecorView(), R.id.deleteImg);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		assertNull(stored(3));
		controller.pause().resume();
		waitForList(controller.get(), 5);
		// With id 3 gone the later rows move up, so index 2 is now the 30-minute preset.
		assertEquals("30 Minutes", text(row(controller.get(), 2), R.id.stopwatch_name_text));
	}

	@Test
	public void leavingAsksToSaveChanges() {
		MainActivity list = freshList(6).get();
		// back icon, then No: unchanged
		TimerSettings screen = edit(list, 3);
		label(screen, "Unsaved");
		click(screen.getWindow().getDecorView(), R.id.backImg);
		assertEquals("Save Changes?", shadowOf(dialog()).getMessage());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
		// No closes the screen without writing the label.
		assertEquals("30 Minutes", stored(4)[1]);
		// back key, then Yes: saved
		screen = edit(list, 3);
		label(screen, "Saved");
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The back key does not close the screen until the prompt is answered.
		assertFalse(screen.isFinishing());
		assertEquals("Save Changes?", shadowOf(dialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		assertEquals("Saved", stored(4)[1]);
	}
}
