/*
 * Sends a click on its preference to Settings.openPreview and returns true to mark it handled.
 */
package com.dorderia.spring.butterfly;

import android.preference.Preference;

/** Calls Settings.openPreview() */
final class SettingsPreviewClick implements Preference.OnPreferenceClickListener {
	final Settings settings;

	SettingsPreviewClick(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		settings.openPreview();
		return true;
	}
}
