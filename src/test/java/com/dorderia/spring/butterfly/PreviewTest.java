/*
 * Robolectric tests of the launcher and Preview screens. Start must finish at once after starting
 * Preview for LiveService with edit "s". Preview must animate its surface, offer a set-wallpaper
 * button and a settings button, and show one button when edit is "0".
 */
package com.dorderia.spring.butterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest extends FreshApp {

	private static Activity preview(String edit) {
		// Builds Preview the way Start and Settings launch it: lwp names the wallpaper service and
		// edit selects the mode.
		return Robolectric.buildActivity(Preview.class, new Intent().putExtra("lwp",
				LiveService.class.getName()).putExtra("edit", edit)).setup().get();
	}

	@Test
	public void launcherClosesItselfAndOpensPreview() {
		Activity start = Robolectric.buildActivity(Start.class).setup().get();
		assertTrue(start.isFinishing());
		Intent preview = shadowOf(start).getNextStartedActivity();
		assertEquals(Preview.class.getName(), preview.getComponent().getClassName());
		assertEquals(LiveService.class.getName(), preview.getStringExtra("lwp"));
		assertEquals("s", preview.getStringExtra("edit"));
	}

	@Test
	public void previewAnimatesAndSetsTheWallpaper() throws Exception {
		Activity activity = preview("s");
		View surface = views(activity.getWindow().getDecorView(), PreviewSurface.class).get(0);
		Bitmap first = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
		surface.draw(new Canvas(first));
		Launch.play(400);
		Bitmap later = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
		surface.draw(new Canvas(later));
		// Two draws 400 ms apart must differ, which shows the preview moves with time.
		assertFalse(first.sameAs(later));

		List<Button> buttons = views(activity.getWindow().getDecorView(), Button.class);
		// Button order matters: the first sends the live-wallpaper chooser intent naming
		// LiveService, and the second opens Settings.
		assertEquals(2, buttons.size());
		buttons.get(0).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		assertEquals(new ComponentName(activity, LiveService.class),
				chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		buttons.get(1).performClick();
		assertEquals(Settings.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// With edit "0" only one button appears; the test does not check which one.
		assertEquals(1, views(preview("0").getWindow().getDecorView(), Button.class).size());
	}
}
