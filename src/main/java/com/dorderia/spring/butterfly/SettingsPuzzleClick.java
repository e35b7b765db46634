/*
 * Preference click listener that opens the puzzle through the Settings screen it was built with.
 * It returns true so the click counts as handled and no default action follows.
 */
package com.dorderia.spring.butterfly;

import android.preference.Preference;

/** Calls Settings.openpuzzle() */
final class SettingsPuzzleClick implements Preference.OnPreferenceClickListener {
	final Settings settings;

	SettingsPuzzleClick(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		settings.openpuzzle();
		return true;
	}
}
