/*
 * Shows photos as a wallpaper item. show takes the oldest {path, bitmap} pair that PhotoQueue has
 * loaded, and draw fits the current bitmap into the canvas using source and target bounds from
 * StatsReporter.computeLayout. The frame starts paused when the queue found no files. Renderer
 * then skips it when drawing and does not start a slideshow for it.
 */
package com.dorderia.spring.butterfly;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** The photo frame of the wallpaper: shows the loaded photos over the screen */
final class PhotoItem extends WallpaperItem {

	final PhotoQueue queue;
	String path;
	Bitmap bitmap;

	PhotoItem(PhotoQueue queue) {
		super(0);
		this.queue = queue;
		// Set once from the file list at construction.
		paused = queue.files.isEmpty();
	}

	@Override
	String getType() {
		return "photo";
	}

	/** Takes the next loaded photo, if one is ready. */
	void show() {
		if (!queue.loaded.isEmpty()) {
			// Takes the oldest loaded photo; path and bitmap are replaced together so the
			// double-tap puzzle opens the photo on screen.
			Object[] photo = (Object[]) queue.loaded.remove(0);
			bitmap = (Bitmap) photo[1];
			path = (String) photo[0];
		}
	}

	@Override
	void draw(Canvas canvas) {
		// A local copy keeps the null check and the drawing on the same bitmap, even if show
		// replaces it in between.
		Bitmap shown = bitmap;
		if (shown == null)
			return;
		// The first four values are the source rectangle in the bitmap and the next four are the
		// target rectangle on the canvas.
		int[] bounds = StatsReporter.computeLayout(1, shown.getWidth(), shown.getHeight(),
				canvas.getWidth(), canvas.getHeight());
		canvas.drawBitmap(shown, new Rect(bounds[0], bounds[1], bounds[2], bounds[3]),
				new Rect(bounds[4], bounds[5], bounds[6], bounds[7]), null);
	}
}
