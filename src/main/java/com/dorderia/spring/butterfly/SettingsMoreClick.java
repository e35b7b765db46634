/*
 * Sends a click on its preference to Settings.moreapp and returns true to mark the click handled.
 */
package com.dorderia.spring.butterfly;

import android.preference.Preference;

/** Calls Settings.moreapp() */
final class SettingsMoreClick implements Preference.OnPreferenceClickListener {
	final Settings settings;

	SettingsMoreClick(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		settings.moreapp();
		return true;
	}
}
