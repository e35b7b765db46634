package com.device.util;

import android.content.Context;

/** Stand-in for the config SDK: tells whether the configured locale's country is CN. */
public final class AppConfig {
	private AppConfig() {
	}

	public static boolean isCN(Context context) {
		return "CN".equals(context.getResources().getConfiguration().locale.getCountry());
	}
}
