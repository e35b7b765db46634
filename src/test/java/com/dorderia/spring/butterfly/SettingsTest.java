/*
 * Robolectric tests of the Settings screen with and without a running LiveService. Preference
 * clicks and list choices must reach Renderer's statics. The template list must replace the
 * running objects. The colour and butterfly dialogs must store into the "settings" preferences,
 * and the folder chooser must feed the renderer's photo queue. Without a service, the template
 * option is gone and the photo entry starts nothing.
 */
package com.dorderia.spring.butterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends FreshApp {

	/**
	 * Set only by open(true), from the service that call starts.
	 */
	private Renderer renderer;

	private Settings open(boolean withWallpaper) {
		// The service is started before Settings is built, so the screen finds a running
		// wallpaper.
		if (withWallpaper)
			renderer = Robolectric.setupService(LiveService.class).getRenderer();
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	/** Taps the list row of that preference. */
	private static void click(Settings settings, String key) {
		// Finds the adapter row whose preference has that key and clicks it by position. It then
		// idles the main looper so work posted by the click runs before the assertions.
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey()))
				list.performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void choose(Settings settings, String key, String value) {
		((ListPreference) settings.findPreference(key)).setValue(value);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void soundAndExtraSettingsReachTheRenderer() {
		Settings settings = open(true);
		// The bits follow from the assertions. Starting at 0x01, checking sound_shake adds 0x04
		// (giving 0x05), and toggling sound_touch then clears 0x01 (giving 0x04).
		assertEquals(0x01, Renderer.soundFlags);
		click(settings, "sound_shake");
		assertEquals(0x05, Renderer.soundFlags);
		click(settings, "sound_touch");
		assertEquals(0x04, Renderer.soundFlags);
		choose(settings, "fps", "30");
		// "fast" does not parse as a number, so fps must stay at the 30 set just before.
		choose(settings, "fps", "fast");
		assertEquals(30, Renderer.fps);
		choose(settings, "step", "10");
		choose(settings, "shortcut_mode", "1");
		click(settings, "quickgame");
		choose(settings, "photo_interval", "10");
		choose(settings, "photo_order", "1");
		assertEquals(10, Renderer.step);
		assertEquals(1, Renderer.shortcutMode);
		assertTrue(Renderer.quickGame);
		assertEquals(10, Renderer.photoInterval);
		assertEquals(1, Renderer.photoOrder);
	}

	@Test
	public void templateChoiceSwitchesTheRunningWallpaper() {
		Settings settings = open(true);
		// The last butterfly is captured before the switch; afterwards it must be marked finished.
		Object oldButterfly = renderer.objects.lastElement();
		assertEquals(2, ((ListPreference) settings.findPreference("template")).getEntries().length);
		choose(settings, "template", "1");
		// Template "1" leaves three objects and photo mode 0.
		assertEquals(3, renderer.objects.size());
		assertEquals(0, renderer.getPhotoMode());
		assertTrue(((WallpaperItem) oldButterfly).isFinished());
	}

	private ColorPickerView colourPicker(Settings settings) {
		click(settings, "bg_color");
		Dialog dialog = ShadowDialog.getLatestDialog();
		return views(dialog.getWindow().getDecorView(), ColorPickerView.class).get(0);
	}

	private static void tap(View view, float x, float y) {
		// Sends only ACTION_DOWN, which is enough for the picker to react.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void colourPickerStoresThePickedOrTheDefaultColour() {
		Settings settings = open(true);
		ColorPickerView picker = colourPicker(settings);
		// A tap in the shade area followed by one at (50, 330) stores the colour and closes the
		// dialog. The stored value must be reddish and must also reach Renderer.bgColor.
		tap(picker, 200, 100);
		tap(picker, 50, 330);
		SharedPreferences prefs = settings.getSharedPreferences("settings", 0);
		int picked = prefs.getInt("bg_color", 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(picked, Renderer.bgColor);
		assertTrue(Color.red(picked) > 150 && Color.green(picked) < 100 && Color.blue(picked) < 100);
		// In a new dialog, a tap at (200, 330) stores the default 0xFF000000.
		tap(colourPicker(settings), 200, 330);
		assertEquals(0xFF000000, prefs.getInt("bg_color", 0));
		assertEquals(0xFF000000, Renderer.bgColor);
		// The hue bar's column 170, drawn at x 180, is rgb(0, 255, 9); row 128 of the shades, at y 178, is half as bright.
		picker = colourPicker(settings);
		tap(picker, 180, 20);
		tap(picker, 265, 178);
		tap(picker, 50, 330);
		// Half of rgb(0, 255, 9), rounded down, is rgb(0, 127, 4): 255 / 2 = 127 and 9 / 2 = 4.
		assertEquals(Color.rgb(0, 127, 4), prefs.getInt("bg_color", 0));
	}

	@Test
	public void butterflyColoursStoreTheCheckedValues() {
		Settings settings = open(true);
		click(settings, "butterflies");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Items 1 and 4 of the multi-choice list are toggled before the dialog is confirmed.
		dialog.getListView().performItemClick(null, 1, 1);
		dialog.getListView().performItemClick(null, 4, 4);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("#FFFF9800,#FFE91E63,#FFFFFFFF",
				settings.getSharedPreferences("settings", 0).getString("butterflies", ""));
		WallpaperItem butterfly = (WallpaperItem) renderer.objects.get(3);
		assertEquals(Color.WHITE, butterfly.paint.getColor());
	}

	@Test
	public void photoFolderChooserFeedsTheSlideshow() throws Exception {
		// Holiday holds two images and Pets/Cats, nested one level down, holds one; the chooser
		// must list both folders.
		File holiday = WallpaperTest.photoFolder("Holiday", Color.RED, Color.BLUE);
		WallpaperTest.photoFolder("Pets/Cats", Color.GREEN);
		Settings settings = open(true);
		// With no folder chosen yet, the photo item starts paused.
		assertTrue(renderer.objects.get(0) instanceof PhotoItem && ((PhotoItem) renderer.objects.get(0)).isPaused());
		click(settings, "photo_settings");
		Intent intent = shadowOf(settings).getNextStartedActivity();
		SelectFolder chooser = (SelectFolder) Robolectric.buildActivity(SelectFolder.class, intent).setup().get();
		ListView list = views(chooser.getWindow().getDecorView(), ListView.class).get(0);
		Adapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, list);
		assertEquals("Holiday (2)", ((TextView) row.findViewById(R.id.pathandtotal)).getText().toString());
		assertEquals(holiday.getPath(), ((TextView) row.findViewById(R.id.fullpath)).getText().toString());
		assertNotEquals(null, ((PhotoFolder) adapter.getItem(0)).getThumbnail());
		// Selecting a row changes its label colour, which shows up the next time getView builds
		// the row.
		list.performItemClick(null, 0, 0);
		row = adapter.getView(0, null, list);
		assertEquals(0xFFDDDD00, ((TextView) row.findViewById(R.id.pathandtotal)).getCurrentTextColor());
		// The first button confirms the choice. The chooser finishes, the path is stored with a
		// trailing newline, both images are queued, and the photo item resumes.
		views(chooser.getWindow().getDecorView(), Button.class).get(0)
				.performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(holiday.getPath() + "\n",
				settings.getSharedPreferences("settings", 0).getString("photo_folders", ""));
		assertEquals(2, renderer.photoQueue.files.size());
		assertFalse(((PhotoItem) renderer.objects.get(0)).isPaused());
	}

	@Test
	public void entriesOpenTheirScreensAndBackLeaves() {
		Settings settings = open(true);
		click(settings, "preview");
		Intent preview = shadowOf(settings).getNextStartedActivity();
		assertEquals(Preview.class.getName(), preview.getComponent().getClassName());
		// From Settings, Preview opens with edit "0", the single-button mode.
		assertEquals("0", preview.getStringExtra("edit"));
		click(settings, "puzzlegame");
		assertEquals(StartPuzzle.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		click(settings, "more");
		// "more" opens a market: URI.
		assertEquals("market", shadowOf(settings).getNextStartedActivity().getData().getScheme());
		settings.onBackPressed();
		assertTrue(settings.isFinishing());

		// stopService is called directly, so open(false) builds Settings with no service.
		stopService();
		Settings alone = open(false);
		assertNull(alone.findPreference("template"));
		click(alone, "photo_settings");
		assertNull(shadowOf(alone).getNextStartedActivity());
	}
}
