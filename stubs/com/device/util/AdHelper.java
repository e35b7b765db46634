package com.device.util;

import android.app.Activity;

/** Stand-in for the ad SDK's helper: shows no ads; back leaves the activity. */
public final class AdHelper {
	private final Activity activity;

	private AdHelper(Activity activity) {
		this.activity = activity;
	}

	public static AdHelper getInstance(Activity activity) {
		return new AdHelper(activity);
	}

	public void onBackPressed() {
		activity.finish();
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
