/*
 * On any broadcast, if the wallpaper service is running, reloads its renderer's settings and
 * rebuilds its scene; the intent's contents are not read.
 */
package com.dorderia.spring.butterfly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Switches the running wallpaper to the template that Settings chose */
public final class Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LiveService service = LiveService.getInstance();
		// With no running service there is nothing to update; a new Renderer reads the settings
		// when it is created.
		if (service != null && service.getRenderer() != null)
			service.getRenderer().reloadSettings();
	}
}
