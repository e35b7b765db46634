/*
 * Drives the engine through create, surface and visibility calls and lets it run for a second. It
 * then walks the chain of activities started from Start; each one is built from the intent the
 * previous one started, until an activity starts nothing. play is shared with other tests to
 * advance real threads and the main looper together.
 */
package com.dorderia.spring.butterfly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: plays the host's part. Shows LiveService's engine on a surface as the
 * wallpaper picker would, then launches Start as the launcher does and follows every activity that
 * the app starts, printing each screen's texts and writing PNGs under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		LiveService service = Robolectric.setupService(LiveService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		BitmapSurfaceHolder holder = new BitmapSurfaceHolder(480, 800);
		// The engine gets its holder first, then the surface and its size, and only then becomes
		// visible, in the order a host uses.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		play(1000);
		System.out.println("LiveService: " + holder.frames + " frames, "
				+ service.getRenderer().objects.size() + " items");
		save(holder.bitmap, "wallpaper");
		engine.onVisibilityChanged(false);

		Activity activity = Robolectric.buildActivity(Start.class).setup().get();
		// Each pass renders the current activity and then moves to the activity it started, if
		// any.
		while (activity != null) {
			play(500);
			StringBuilder texts = new StringBuilder();
			View root = activity.getWindow().getDecorView();
			// Only shown, non-empty texts are printed, in drawing order.
			for (TextView text : FreshApp.views(root, TextView.class))
				if (text.isShown() && text.getText().length() > 0)
					texts.append(" [").append(text.getText()).append(']');
			System.out.println(activity.getClass().getSimpleName() + ":" + texts);
			// Math.max(1, ...) is needed because createBitmap rejects a zero width or height,
			// which a root that has not been laid out would report.
			Bitmap screen = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(screen));
			save(screen, activity.getClass().getSimpleName());
			Intent next = shadowOf(activity).getNextStartedActivity();
			// The next activity's class is looked up from the intent's component name. It is built
			// with that intent so it sees the extras.
			activity = next == null ? null : (Activity) Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
	}

	/** Lets the app's threads and its main looper run for that long. */
	static void play(long millis) throws InterruptedException {
		// Each 50 ms step sleeps so background threads run in real time, while idleFor advances
		// the paused main looper's clock by the same amount. A value that is not a multiple of 50
		// rounds up: 120 runs three steps, or 150 ms.
		for (long t = 0; t < millis; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private static void save(Bitmap bitmap, String name) throws Exception {
		// The path is relative to the working directory, and mkdirs creates target/screens on
		// first use.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// The quality argument does not matter for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  wrote " + file);
	}
}
