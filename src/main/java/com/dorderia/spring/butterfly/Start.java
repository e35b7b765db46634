/*
 * On launch, loads Renderer settings, makes a running renderer reload its settings and stores the
 * display size in Renderer's static screen fields. It then closes itself and opens the preview
 * with edit extra "s".
 */
package com.dorderia.spring.butterfly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

/** Entry activity: reloads the wallpaper settings and opens the preview */
public class Start extends Activity {

	private void openPreview() {
		String preview = StatsReporter.resolveLwp(Renderer.currentLwp);
		if (preview != null) {
			Intent act = new Intent(this, Preview.class);
			act.putExtra("lwp", preview);
			act.putExtra("edit", "s");
			startActivity(act);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Renderer.init(this);
		LiveService service = LiveService.getInstance();
		if (service != null && service.getRenderer() != null)
			service.getRenderer().reloadSettings();
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		Renderer.screenWidth = display.getWidth();
		Renderer.screenHeight = display.getHeight();
		// finish only marks the activity to close, so openPreview still runs afterwards.
		finish();
		openPreview();
	}
}
