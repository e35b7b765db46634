/*
 * Applies changed settings. When a wallpaper is running, that wallpaper reloads them. Otherwise
 * Renderer's static state is initialised straight from the Settings screen.
 */
package com.dorderia.spring.butterfly;

/** Reloads the settings into the running renderer */
final class SettingsRunnable implements Runnable {
	final Settings settings;

	SettingsRunnable(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void run() {
		if (settings.wallpaper != null)
			settings.wallpaper.reloadSettings();
		else
			Renderer.init(settings);
	}
}
