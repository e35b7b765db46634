/*
 * Robolectric tests of the live wallpaper engine on a 200x300 bitmap surface. They check drawing
 * and movement, sounds selected by Renderer.soundFlags, double-tap shortcuts, and the folder
 * slideshow. The slideshow is checked in order, at random, and stopping when a template has no
 * photos or nothing is left to show. photoFolder is shared with SettingsTest.
 */
package com.dorderia.spring.butterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest extends FreshApp {

	private LiveService service;
	private WallpaperService.Engine engine;
	private final BitmapSurfaceHolder holder = new BitmapSurfaceHolder(200, 300);

	private void showWallpaper() {
		service = Robolectric.setupService(LiveService.class);
		engine = service.onCreateEngine();
		engine.onCreate(holder);
		// onSurfaceCreated is not called here; frames are still expected after the size and
		// visibility calls.
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 200, 300);
		engine.onVisibilityChanged(true);
	}

	/** Makes a folder of images under external storage, named so that they sort in this order. */
	static File photoFolder(String name, int... colors) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), name);
		folder.mkdirs();
		for (int i = 0; i < colors.length; i++) {
			Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(colors[i]);
			FileOutputStream out = new FileOutputStream(new File(folder, "p" + i + ".png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		return folder;
	}

	private static void touch(WallpaperService.Engine engine, long time) {
		// The event time lets the engine tell double taps (100 ms apart here) from single ones.
		engine.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 50, 0));
	}

	private void accelerate(float x) {
		((SensorEventListener) engine).onSensorChanged(SensorEventBuilder.newBuilder().setValues(
				new float[] { x, 0, 9.8f }).setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).build());
	}

	@Test
	public void engineDrawsBackgroundAndMovingButterflies() throws Exception {
		showWallpaper();
		Launch.play(300);
		Bitmap first = holder.bitmap.copy(Bitmap.Config.ARGB_8888, false);
		Launch.play(300);
		// More than 5 frames in about 600 ms.
		assertTrue(holder.frames > 5);
		// Setting the alpha bits means only the colour is compared: the background must be black.
		assertEquals(0xFF000000, holder.bitmap.getPixel(0, 0) | 0xFF000000);
		assertFalse(first.sameAs(holder.bitmap));
		// Six objects beyond the photo items are expected.
		assertEquals(6, service.getRenderer().objects.size() - service.getRenderer().getPhotoMode());
	}

	@Test
	public void touchAndShakeSoundsFollowTheirBits() throws Exception {
		showWallpaper();
		ShadowSoundPool sounds = shadowOf(service.getRenderer().soundPool);
		WallpaperItem butterfly = (WallpaperItem) service.getRenderer().objects.lastElement();
		// A dx of 1000 makes the touch's effect visible as a smaller dx, while bit 0x04 alone
		// plays no touch sound.
		butterfly.dx = 1000;
		Renderer.soundFlags = 0x04;
		touch(engine, 1000);
		Launch.play(200);
		assertFalse(sounds.wasResourcePlayed(R.raw.click));
		assertTrue(butterfly.dx < 1000);
		accelerate(0);
		// A jump of 20 in x counts as a shake and plays the title sound under 0x04.
		accelerate(20);
		assertTrue(sounds.wasResourcePlayed(R.raw.title));
		Renderer.soundFlags = 0x01;
		sounds.clearPlayed();
		touch(engine, 5000);
		// The drop from 20 back to 0 would also be a shake, but with only 0x01 set the touch plays
		// a click and no title sound plays.
		accelerate(0);
		assertTrue(sounds.wasResourcePlayed(R.raw.click));
		assertFalse(sounds.wasResourcePlayed(R.raw.title));
	}

	@Test
	public void doubleTapOpensGameWithShownPhotoElseSettings() throws Exception {
		showWallpaper();
		PhotoItem photo = (PhotoItem) service.getRenderer().objects.get(0);
		photo.path = "/sdcard/a.png";
		Renderer.quickGame = true;
		touch(engine, 1000);
		// Touches 100 ms apart form a double tap. With quickGame set, the game opens with the
		// shown photo as a file Uri.
		touch(engine, 1100);
		Intent game = shadowOf(service).getNextStartedActivity();
		assertEquals(StartPuzzle.class.getName(), game.getComponent().getClassName());
		assertEquals(Uri.fromFile(new File("/sdcard/a.png")), game.getParcelableExtra("uri"));
		Renderer.quickGame = false;
		Renderer.shortcutMode = 1;
		// With shortcutMode 1, a single touch 1900 ms after the last starts nothing, and a double
		// tap opens Settings. With shortcutMode 0, a double tap opens nothing.
		touch(engine, 3000);
		assertNull(shadowOf(service).getNextStartedActivity());
		touch(engine, 3100);
		assertEquals(Settings.class.getName(),
				shadowOf(service).getNextStartedActivity().getComponent().getClassName());
		Renderer.shortcutMode = 0;
		touch(engine, 5000);
		touch(engine, 5100);
		assertNull(shadowOf(service).getNextStartedActivity());
	}

	@Test
	public void slideshowShowsFolderPhotosInTurnOrAtRandom() throws Exception {
		File folder = photoFolder("Holiday", 0xFFFF0000, 0xFF00FF00, 0xFF0000FF);
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
				.putString("photo_folders", folder.getPath() + "\n").putString("photo_interval", "1").commit();
		showWallpaper();
		PhotoItem photo = (PhotoItem) service.getRenderer().objects.get(0);
		StringBuilder shown = new StringBuilder();
		// Polls for up to 15 s and records the digit of each newly shown file (p0 gives "0"),
		// skipping repeats.
		for (long end = SystemClock.uptimeMillis() + 15000; shown.length() < 3
				&& SystemClock.uptimeMillis() < end;) {
			Launch.play(100);
			String name = photo.path == null ? "" : new File(photo.path).getName().substring(1, 2);
			if (!name.isEmpty() && !shown.toString().endsWith(name))
				shown.append(name);
		}
		assertEquals("012", shown.toString());
		Launch.play(200);
		// The last photo, blue, must fill the surface centre.
		assertEquals(0xFF0000FF, holder.bitmap.getPixel(100, 150) | 0xFF000000);

		// A template without photos ends the slideshow, and a slideshow with no photo to show ends too.
		Renderer renderer = service.getRenderer();
		Thread slideshow = renderer.slideshowThread;
		service.getSharedPreferences("settings", 0).edit().putString("template", "1").commit();
		// The preference change and the Receiver call must end the running slideshow thread.
		new Receiver().onReceive(service, null);
		slideshow.join(3000);
		assertFalse(slideshow.isAlive());
		// A new slideshow thread with no photo to show must end within a second.
		slideshow = renderer.slideshowThread = new Thread(new PhotoSlideshowTask(renderer));
		slideshow.start();
		slideshow.join(1000);
		assertFalse(slideshow.isAlive());

		Renderer.photoOrder = 1;
		PhotoQueue queue = new PhotoQueue(service);
		StringBuilder picks = new StringBuilder();
		for (int i = 0; i < 30; i++) {
			queue.prepareNext();
			// Past the folder path come '/', then 'p', then the digit, at path length + 2.
			picks.append(((String) queue.requests.lastElement()).charAt(folder.getPath().length() + 2));
		}
		// Over 30 random picks the order must differ from strict rotation, and all three photos
		// must appear.
		assertNotEquals("012012012012012012012012012012", picks.toString());
		assertTrue(picks.indexOf("0") >= 0 && picks.indexOf("1") >= 0 && picks.indexOf("2") >= 0);
	}
}
