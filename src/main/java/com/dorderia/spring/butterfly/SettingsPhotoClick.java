/*
 * Opens the SelectFolder activity from Settings and returns true to mark the click handled.
 */
package com.dorderia.spring.butterfly;

import android.content.Intent;
import android.preference.Preference;

/** Opens the photo folder chooser */
final class SettingsPhotoClick implements Preference.OnPreferenceClickListener {
	final Settings settings;

	SettingsPhotoClick(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		settings.startActivity(new Intent(settings, SelectFolder.class));
		return true;
	}
}
