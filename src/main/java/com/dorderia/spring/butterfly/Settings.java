/*
 * Builds the wallpaper settings screen from the settings XML and drops entries that the running
 * renderer or the string resources do not support. It attaches click handlers to the preview,
 * puzzle, more, photo and background color entries. Each preference change is copied into
 * Renderer's static fields (fps, step, sound flag bits, shortcut mode and quick game). A template
 * change also sets the default template and sends a broadcast, and any other key runs refreshTask.
 * Lifecycle callbacks are passed on to adHelper.
 */
package com.dorderia.spring.butterfly;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.device.util.AdHelper;
import com.device.util.AppConfig;

import java.util.List;
import java.util.Properties;

/** For Wallpaper Settings menu */
public class Settings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public static int storedValue;
	public static int storedCount;
	public static List items;

	public AdHelper adHelper;

	/**
	 * Stays null when there is no LiveService instance or renderer. The four fields below then
	 * keep their defaults, the template entry is removed and setupPreferences is skipped.
	 */
	Renderer wallpaper = null;
	boolean soundEnabled = false;
	int photoMode = 0;
	Properties templates = null;
	int templateCount = 0;
	/**
	 * Runs for any changed key that onSharedPreferenceChanged does not handle by name.
	 */
	Runnable refreshTask = new SettingsRunnable(this);

	/**
	 * Chooses one of two store addresses depending on AppConfig.isCN and opens it with
	 * ACTION_VIEW.
	 */
	final void moreapp() {
		String url = "market://search?q=pub:ExampleStudio";
		Uri uri = null;
		if (AppConfig.isCN(this)) {
			url = "http://apps.example";
			uri = Uri.parse(url);
		} else
			uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	final void setupPreferences() {
		PreferenceCategory sound = (PreferenceCategory) findPreference("sound_main");
		if (soundEnabled) {
			CheckBoxPreference touchsound = (CheckBoxPreference) findPreference("sound_touch");
			// Bit 0x01 drives touch sound and bit 0x04 drives shake sound;
			// onSharedPreferenceChanged sets and clears the same bits.
			touchsound.setChecked((Renderer.soundFlags & 0x01) != 0);
			CheckBoxPreference shakesound = (CheckBoxPreference) findPreference("sound_shake");
			shakesound.setChecked((Renderer.soundFlags & 0x04) != 0);
			// The shake entry stays only when the supportshakechange string is exactly "1".
			if (!"1".equals(getString(R.string.supportshakechange)))
				((PreferenceCategory) findPreference("sound_main"))
						.removePreference(findPreference("sound_shake"));
		} else
			((PreferenceScreen) findPreference("settings"))
					.removePreference(sound);
		Preference photos = findPreference("photo_settings");
		// The photo entry stays only when photoMode is above 0.
		if (photoMode > 0) {
			photos.setOnPreferenceClickListener(new SettingsPhotoClick(this));
		} else
			((PreferenceCategory) findPreference("visiualsetting"))
					.removePreference(photos);
		// Both the fps and step entries are removed unless supportfpschange is exactly "1", and
		// then this screen never changes those values.
		if (!"1".equals(getString(R.string.supportfpschange))) {
			PreferenceCategory extra = (PreferenceCategory) findPreference("extra");
			extra.removePreference(findPreference("fps"));
			extra.removePreference(findPreference("step"));
		}
		Preference preference = findPreference("preview");
		preference.setOnPreferenceClickListener(new SettingsPreviewClick(this));
	}

	/**
	 * Scans the permissions this package requests in its manifest, not the ones granted. The match
	 * is a substring test, so "CAMERA" matches "android.permission.CAMERA". Any failure, including
	 * a null array when nothing is requested, returns false.
	 */
	public static boolean hasPermission(Context context, String permission) {
		boolean hasIt = false;
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] permissions = info.requestedPermissions;
			for (String perm : permissions) {
				if (perm.indexOf(permission) >= 0) {
					hasIt = true;
					break;
				}
			}
		} catch (Exception e) {
		}
		return hasIt;
	}

	/**
	 * Does nothing when StatsReporter.resolveLwp returns null. The edit extra is "0" here, while
	 * Start passes "s".
	 */
	final void openPreview() {
		String preview = StatsReporter.resolveLwp(Renderer.currentLwp);
		if (preview != null) {
			Intent act = new Intent(this, Preview.class);
			act.putExtra("lwp", preview);
			act.putExtra("edit", "0");
			startActivity(act);
		}
	}

	final void openpuzzle() {
		Intent act = new Intent(this, StartPuzzle.class);
		startActivity(act);
	}

	@Override
	public void onBackPressed() {
		adHelper.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adHelper = AdHelper.getInstance(this);
		Renderer.init(this);
		setTitle(getString(R.string.setting));
		LiveService service = LiveService.getInstance();
		if (service != null) {
			wallpaper = service.getRenderer();
			if (wallpaper != null) {
				soundEnabled = wallpaper.getSoundState() > 0;
				photoMode = wallpaper.getPhotoMode();
				templates = wallpaper.loadTemplates();
				templateCount = wallpaper.getTemplateCount();
			}
		}
		// Must come before addPreferencesFromResource so the inflated entries read and write the
		// "settings" file.
		getPreferenceManager().setSharedPreferencesName("settings");
		this.addPreferencesFromResource(R.xml.settings);
		this.setContentView(R.layout.settings);
		// Set up a listener whenever a key changes
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		ListPreference template = (ListPreference) findPreference("template");
		// A template list is offered only for two or more templates. Values run from "0" to n-1,
		// and labels come from keys such as "1.name".
		if (templates != null && templateCount > 1) {
			CharSequence[] entryValues = new CharSequence[templateCount];
			CharSequence[] entries = new CharSequence[templateCount];
			for (int i = 0; i < templateCount; i++) {
				entryValues[i] = String.valueOf(i);
				entries[i] = templates.getProperty(String.valueOf(i) + ".name");
			}
			template.setEntries(entries);
			template.setEntryValues(entryValues);
		} else {
			((PreferenceCategory) findPreference("visiualsetting"))
					.removePreference(template);
		}
		// Without a renderer, the sound, photo, fps and step entries stay as in the XML, and the
		// photo entry gets no click handler.
		if (wallpaper != null)
			this.setupPreferences();
		Preference gameRef = findPreference("puzzlegame");
		gameRef.setOnPreferenceClickListener(new SettingsPuzzleClick(this));
		Preference more = findPreference("more");
		more.setOnPreferenceClickListener(new SettingsMoreClick(this));
		findPreference("bg_color").setOnPreferenceClickListener(new SettingsColorClick(this));
	}

	@Override
	protected void onDestroy() {
		adHelper.onDestroy();
		// Unregisters the listener added in onCreate so a destroyed activity receives no more
		// change calls.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		adHelper.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		adHelper = AdHelper.getInstance(this);
		adHelper.onResume();
		super.onResume();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// A non-numeric value leaves Renderer.fps unchanged, because the parse error is caught.
		if (key.equalsIgnoreCase("fps")) {
			try {
				Renderer.fps = Integer.parseInt(prefs.getString(key,
						String.valueOf(Renderer.fps)));
			} catch (Exception e) {
			}
		} else if (key.equalsIgnoreCase("step")) {
			try {
				Renderer.step = Integer.parseInt(prefs.getString(key,
						String.valueOf(Renderer.step)));
			} catch (Exception e) {
			}
		}else if (key.equalsIgnoreCase("sound_touch")) {
			try {
				// Defaults to on when the key is missing, and 0xFE clears bit 0x01.
				if (prefs.getBoolean(key, true))
					Renderer.soundFlags |= 1;
				else
					Renderer.soundFlags &= 0xFE;
			} catch (Exception e) {
			}
		} else if (key.equalsIgnoreCase("sound_shake")) {
			try {
				// Defaults to off, and 0xFB clears bit 0x04.
				if (prefs.getBoolean(key, false))
					Renderer.soundFlags |= 4;
				else
					Renderer.soundFlags &= 0xFB;
			} catch (Exception e) {
			}
		}      else if (key.equalsIgnoreCase("shortcut_mode")) {
            try {
                Renderer.shortcutMode = Integer.parseInt(prefs.getString(key,String.valueOf(Renderer.shortcutMode)));
            } catch (Exception e) {}
        } else if (key.equals("quickgame")) {
            try {
                Renderer.quickGame = prefs.getBoolean("quickgame", false);
            } catch (Exception e) {}
        }
		else if (key.equalsIgnoreCase("template")) {
			String template = prefs.getString(key, "");
			// An empty value leaves the default template as it is, but the broadcast is still
			// sent.
			if (template.length() > 0)
				Renderer.templateProps.setProperty("default", template);
			Intent intent = new Intent();
			intent.setAction("com.dorderia.spring.butterfly.Receiver");
			sendBroadcast(intent);
		} else
			refreshTask.run();
	}

	@Override
	public void onUserInteraction() {
		adHelper.onUserInteraction(32, 3);
		super.onUserInteraction();
	}
}
