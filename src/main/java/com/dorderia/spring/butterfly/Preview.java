/*
 * Previews the wallpaper in an activity. It has its own Renderer drawn by PreviewSurface, with a
 * button row along the bottom. onResume starts the renderer and the redraw loop, and onPause stops
 * the renderer, which stops the loop at its next refresh. Set wallpaper opens the system live
 * wallpaper chooser for the class named in the "lwp" extra. A Settings button is added only when
 * the "edit" extra is "s".
 */
package com.dorderia.spring.butterfly;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** Shows the wallpaper running, with Set wallpaper and, from Start, Settings */
public class Preview extends Activity implements View.OnClickListener {

	private Renderer renderer;
	private PreviewSurface surface;
	private Button setWallpaper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A separate renderer from the service's, though it shares Renderer's static settings.
		renderer = new Renderer(this);
		surface = new PreviewSurface(this, renderer);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(surface);
		LinearLayout buttons = new LinearLayout(this);
		setWallpaper = new Button(this);
		setWallpaper.setText(R.string.set_wallpaper);
		setWallpaper.setOnClickListener(this);
		buttons.addView(setWallpaper);
		// Calling equals on the literal also handles a missing extra.
		if ("s".equals(getIntent().getStringExtra("edit"))) {
			Button settings = new Button(this);
			settings.setText(R.string.setting);
			settings.setOnClickListener(this);
			buttons.addView(settings);
		}
		layout.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		renderer.start();
		// Must follow start, since refresh schedules the next redraw only while the renderer is
		// running.
		surface.refresh();
	}

	@Override
	protected void onPause() {
		renderer.stop();
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		// Any other clicked view is the Settings button, the only other view given this listener.
		if (view == setWallpaper) {
			Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(this, getIntent().getStringExtra("lwp")));
			startActivity(intent);
		} else
			startActivity(new Intent(this, Settings.class));
	}
}
