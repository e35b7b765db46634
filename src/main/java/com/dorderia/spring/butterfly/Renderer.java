/*
 * Keeps the wallpaper's settings in static fields shared by every Renderer, filled by init from
 * the templates.properties asset and the "settings" preferences. Each instance holds a scene:
 * objects lists photo frames first and then butterflies, plus a photo queue and a sound pool.
 * start sets running and launches an ItemUpdateLoop thread, plus a slideshow thread when an
 * unpaused photo frame exists. stop only clears running and neither interrupts nor joins those
 * threads. reloadSettings reruns init, rebuilds the scene and restarts threads when running.
 */
package com.dorderia.spring.butterfly;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

/** The wallpaper's scene and settings: butterflies over a colour and an optional photo frame */
final class Renderer {

	/**
	 * After init this is always the service's class name.
	 */
	static String currentLwp;
	static int screenWidth;
	static int screenHeight;
	static int fps = 20;
	static int step = 20;
	/** 0x01 touch sound, 0x04 shake sound. */
	static int soundFlags = 0x01;
	/**
	 * Value 1 makes a double tap open Settings when quickGame is off.
	 */
	static int shortcutMode = 0;
	static boolean quickGame = false;
	/**
	 * Loaded once per process; template values are read under keys of the form "<default>.<name>".
	 */
	static Properties templateProps;
	static int photoInterval = 5;
	static int photoOrder = 0;
	static int bgColor = 0xFF000000;

	final Context context;
	Vector objects;
	/**
	 * volatile because other threads read it to see stop.
	 */
	volatile boolean running;
	Thread tickThread;
	Thread slideshowThread;
	PhotoQueue photoQueue;
	SoundPool soundPool;
	int touchSound, shakeSound;

	Renderer(Context context) {
		this.context = context;
		init(context);
		buildScene();
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		touchSound = soundPool.load(context, R.raw.click, 1);
		shakeSound = soundPool.load(context, R.raw.title, 1);
	}

	static void init(Context context) {
		// Loads only the first time. A load failure leaves the properties empty, so every template
		// number reads 0.
		if (templateProps == null) {
			templateProps = new Properties();
			try {
				InputStream in = context.getAssets().open("templates.properties");
				templateProps.load(in);
				in.close();
			} catch (Exception e) {
			}
		}
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String template = prefs.getString("template", "");
		// The chosen template is stored under "default", which prefixes every key that
		// templateSetting reads.
		if (template.length() > 0)
			templateProps.setProperty("default", template);
		fps = intSetting(prefs, "fps", fps);
		step = intSetting(prefs, "step", step);
		shortcutMode = intSetting(prefs, "shortcut_mode", shortcutMode);
		photoInterval = intSetting(prefs, "photo_interval", photoInterval);
		photoOrder = intSetting(prefs, "photo_order", photoOrder);
		// With both sounds on this gives 0x05.
		soundFlags = (prefs.getBoolean("sound_touch", true) ? 0x01 : 0)
				| (prefs.getBoolean("sound_shake", false) ? 0x04 : 0);
		quickGame = prefs.getBoolean("quickgame", false);
		bgColor = prefs.getInt("bg_color", bgColor);
		currentLwp = LiveService.class.getName();
		// Used only until a surface reports its size, because onSurfaceChanged overwrites these
		// fields.
		if (screenWidth == 0) {
			DisplayMetrics display = context.getResources().getDisplayMetrics();
			screenWidth = display.widthPixels;
			screenHeight = display.heightPixels;
		}
	}

	/** A value that fails to parse leaves the setting unchanged. */
	private static int intSetting(SharedPreferences prefs, String key, int value) {
		try {
			// Settings are stored as strings; "30" gives 30, and a missing key returns the current
			// value.
			return Integer.parseInt(prefs.getString(key, String.valueOf(value)));
		} catch (Exception e) {
			return value;
		}
	}

	private static int templateNumber(String key) {
		try {
			// Missing or unparsable keys read as 0.
			return Integer.parseInt(templateProps.getProperty(key, "0"));
		} catch (Exception e) {
			return 0;
		}
	}

	private int templateSetting(String name) {
		// For example, default "2" and name "sound" give the key "2.sound".
		return templateNumber(templateProps.getProperty("default", "0") + "." + name);
	}

	/** Builds the current template's photo frames and butterflies; old items are marked finished. */
	private void buildScene() {
		Vector items = new Vector();
		// A new queue each build, so a changed folder list is read again.
		photoQueue = new PhotoQueue(context);
		// The photo mode is the number of photo frames; 0 means none.
		for (int i = getPhotoMode(); i > 0; i--)
			items.add(new PhotoItem(photoQueue));
		String[] colors = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
				.getString("butterflies", context.getString(R.string.butterflies_default)).split(",");
		int count = templateSetting("butterflies");
		// Cycles through the colours: 3 colours and 5 butterflies use colours 0, 1, 2, 0, 1. An
		// empty butterflies setting gives no butterflies.
		for (int i = 0; i < count && colors[0].length() > 0; i++)
			items.add(new WallpaperItem(Color.parseColor(colors[i % colors.length])));
		Vector old = objects;
		objects = items;
		// draw skips finished items, and code still holding the old vector sees them as finished.
		for (int i = 0; old != null && i < old.size(); i++)
			((WallpaperItem) old.get(i)).finished = true;
	}

	void start() {
		running = true;
		// Each call makes a new tick thread; threads from an earlier start are not stopped here.
		tickThread = new Thread(new ItemUpdateLoop(this));
		tickThread.start();
		// A new slideshowThread ends the older slideshow even when this scene shows no photo.
		slideshowThread = new Thread(new PhotoSlideshowTask(this));
		// Starts the slideshow at most once, for the first unpaused photo frame.
		for (int i = 0; i < objects.size(); i++) {
			WallpaperItem item = (WallpaperItem) objects.get(i);
			if (item instanceof PhotoItem && !item.isPaused()) {
				slideshowThread.start();
				break;
			}
		}
	}

	void stop() {
		running = false;
	}

	void reloadSettings() {
		init(context);
		buildScene();
		// Restarts only when running, so the new scene gets threads for its items; otherwise the
		// next start does it.
		if (running)
			start();
	}

	void draw(Canvas canvas) {
		canvas.drawColor(bgColor);
		// Reads objects once, so a rebuild during drawing cannot swap the vector halfway through
		// the loop.
		Vector items = objects;
		for (int i = 0; i < items.size(); i++) {
			WallpaperItem item = (WallpaperItem) items.get(i);
			if (!item.isPaused() && !item.isFinished())
				item.draw(canvas);
		}
	}

	void touch() {
		// Plays only when the template allows sound and the touch flag is set.
		if (getSoundState() > 0 && (soundFlags & 0x01) != 0)
			soundPool.play(touchSound, 1, 1, 0, 0, 1);
		// Every press starts its own thread for a WallpaperTickTask.
		new Thread(new WallpaperTickTask(this)).start();
	}

	void shake() {
		if (getSoundState() > 0 && (soundFlags & 0x04) != 0)
			soundPool.play(shakeSound, 1, 1, 0, 0, 1);
	}

	int getSoundState() {
		return templateSetting("sound");
	}

	int getPhotoMode() {
		return templateSetting("photos");
	}

	Properties loadTemplates() {
		return templateProps;
	}

	int getTemplateCount() {
		return templateNumber("count");
	}
}
