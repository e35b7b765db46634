package com.common.device.util;

import android.app.Activity;

/** Stand-in for the ad SDK's manager: shows no ads. */
public final class AdManager {
	private AdManager() {
	}

	public static AdManager getInstance(Activity activity) {
		return new AdManager();
	}

	public void onDestroy() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onUserInteraction(int interval, int count) {
	}
}
