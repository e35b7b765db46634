/*
 * Opens a ColorPickerDialog titled after the clicked preference and starting from
 * Renderer.bgColor, with this object receiving the pick. The pick is stored as bg_color, and
 * Renderer.bgColor picks it up only when Renderer.init runs again.
 */
package com.dorderia.spring.butterfly;

import android.preference.Preference;

/** Opens the colour picker and stores its pick as the background colour */
final class SettingsColorClick implements Preference.OnPreferenceClickListener, ColorSelectListener {
	final Settings settings;

	SettingsColorClick(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		new ColorPickerDialog(settings, this, preference.getTitle().toString(), Renderer.bgColor).show();
		// Returns true to mark the click as handled.
		return true;
	}

	@Override
	public final void onColorSelected(int color) {
		settings.getPreferenceManager().getSharedPreferences().edit().putInt("bg_color", color).commit();
	}
}
