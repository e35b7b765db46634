/*
 * Runs the live wallpaper with one Renderer per service, published through a static instance so
 * Receiver and SelectFolder can reload it. Each engine draws the renderer on a Handler loop at
 * Renderer.fps while visible. Becoming visible starts the renderer, the accelerometer listener and
 * the loop, and hiding stops all three. A press pokes the renderer, and a second press within the
 * double-tap timeout opens the puzzle or Settings. A jump in acceleration sets off the renderer's
 * shake.
 */
package com.dorderia.spring.butterfly;

import android.content.Intent;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;

import java.io.File;

/** The live wallpaper service */
public class LiveService extends WallpaperService {

	/**
	 * Null before onCreate and after onDestroy, so callers must check it.
	 */
	private static LiveService instance;
	private Renderer renderer;

	static LiveService getInstance() {
		return instance;
	}

	Renderer getRenderer() {
		return renderer;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The renderer is created before instance is set, so anyone who reads a non-null instance
		// on this thread also gets a renderer.
		renderer = new Renderer(this);
		instance = this;
	}

	@Override
	public void onDestroy() {
		renderer.stop();
		instance = null;
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new LiveEngine();
	}

	/** Draws the renderer at Renderer.fps while visible; touch, double tap and shake */
	final class LiveEngine extends Engine implements Runnable, SensorEventListener {

		/**
		 * The Handler binds to the looper of the thread that builds the engine, and every frame
		 * runs there.
		 */
		private final Handler handler = new Handler();
		private SurfaceHolder holder;
		private boolean visible;
		private long lastDown;
		private float lastForce;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() {
			// Goes through the hiding path, so the sensor is unregistered and no frame stays
			// scheduled after the engine is gone.
			onVisibilityChanged(false);
			super.onDestroy();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
			super.onSurfaceCreated(surfaceHolder);
			holder = surfaceHolder;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
			super.onSurfaceChanged(surfaceHolder, format, width, height);
			holder = surfaceHolder;
			// Surface size is stored statically; PhotoQueue reads it to size loaded photos.
			Renderer.screenWidth = width;
			Renderer.screenHeight = height;
			// Draws at once at the new size; if visible, this also restarts the frame loop.
			run();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
			// Hides before clearing holder, so the loop is stopped before the surface goes away.
			onVisibilityChanged(false);
			holder = null;
			super.onSurfaceDestroyed(surfaceHolder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
			if (visible) {
				renderer.start();
				sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_UI);
				run();
			} else {
				renderer.stop();
				sensors.unregisterListener(this);
				handler.removeCallbacks(this);
			}
		}

		/** Draws one frame and schedules the next. */
		@Override
		public void run() {
			// Dropping any pending frame first keeps at most one scheduled, even when run is also
			// called directly from onSurfaceChanged or onVisibilityChanged.
			handler.removeCallbacks(this);
			// When no canvas is available the frame is skipped, but the loop still continues.
			Canvas canvas = holder == null ? null : holder.lockCanvas();
			if (canvas != null) {
				renderer.draw(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
			if (visible)
				handler.postDelayed(this, 1000 / Renderer.fps);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (event.getAction() != MotionEvent.ACTION_DOWN)
				return;
			renderer.touch();
			// lastDown starts at 0, so the first press is compared with time 0. Presses 200 ms
			// apart with a 300 ms timeout count as a double tap.
			if (event.getEventTime() - lastDown < ViewConfiguration.getDoubleTapTimeout())
				doubleTap();
			// Updated after the check, so three quick presses make two double taps.
			lastDown = event.getEventTime();
		}

		private void doubleTap() {
			Intent intent = null;
			// quickGame takes priority. Otherwise only shortcutMode 1 opens Settings, and any
			// other mode does nothing.
			if (Renderer.quickGame) {
				intent = new Intent(LiveService.this, StartPuzzle.class);
				for (int i = 0; i < renderer.objects.size(); i++) {
					Object item = renderer.objects.get(i);
					// Every photo frame with a path overwrites the extra, so the last such frame
					// in objects decides the picture.
					if (item instanceof PhotoItem && ((PhotoItem) item).path != null)
						intent.putExtra("uri", Uri.fromFile(new File(((PhotoItem) item).path)));
				}
			} else if (Renderer.shortcutMode == 1)
				intent = new Intent(LiveService.this, Settings.class);
			if (intent != null)
				startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}

		/** A change of the acceleration's strength of more than 12 m/s^2 is a shake. */
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Adds the absolute values of the three axes; a step from 10 to 25 changes by 15 and
			// counts as a shake.
			float force = Math.abs(event.values[0]) + Math.abs(event.values[1]) + Math.abs(event.values[2]);
			// A previous value of 0 marks the first reading, which only sets the baseline.
			if (lastForce != 0 && Math.abs(force - lastForce) > 12)
				renderer.shake();
			lastForce = force;
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}
}
