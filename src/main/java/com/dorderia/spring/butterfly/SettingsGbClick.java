package com.dorderia.spring.butterfly;

import android.preference.Preference;

/** Calls Settings.openPreview() */
final class SettingsGbClick implements Preference.OnPreferenceClickListener {
	final Settings settings;

	SettingsGbClick(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		settings.openPreview();
		return true;
	}
}
