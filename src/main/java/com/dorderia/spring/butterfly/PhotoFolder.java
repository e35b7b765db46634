/*
 * Holds one photo folder's path, photo count, modification time and selection flag. At
 * construction it renders a 128 × 128 thumbnail of the given image with a white frame; the
 * thumbnail stays null or partly drawn if loading fails.
 */
package com.dorderia.spring.butterfly;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Photo folder list item with a framed thumbnail */
public final class PhotoFolder {

	private boolean selected;

	private String path;

	private int photoCount;

	private long lastModified;

	private String imagePath;

	private Bitmap thumbnail;

	public PhotoFolder(String path, int photoCount, long lastModified,
			String imagePath) {
		this.path = path;
		this.photoCount = photoCount;
		this.lastModified = lastModified;
		this.imagePath = imagePath;
		try {
			// Asks StatsReporter for a 256 × 256 load. computeLayout's eight values are then used
			// as a source rectangle and a destination rectangle, each as left, top, right, bottom.
			Bitmap original = StatsReporter.loadThumbnail(this.imagePath, 128 * 2, 128 * 2, false);
			int[] bounds = StatsReporter.computeLayout(1,
					original.getWidth(), original.getHeight(), 128, 128);
			this.thumbnail = Bitmap.createBitmap(128, 128,
					Bitmap.Config.RGB_565);
			Canvas cache = new Canvas(this.thumbnail);
			Paint p = new Paint();
			p.setDither(true);
			p.setAntiAlias(true);
			p.setFilterBitmap(true);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(10);
			p.setColor(0xFFFFFFFF);
			cache.drawBitmap(original, new Rect(bounds[0], bounds[1], bounds[2],
					bounds[3]), new Rect(bounds[4], bounds[5], bounds[6],
					bounds[7]), p);
			// The paint is still in STROKE mode at width 10, so this draws only a frame centred on
			// the edges, about 5 pixels of it inside.
			cache.drawRect(0, 0, 128, 128, p);
			original.recycle();
		} catch (OutOfMemoryError err) {

		} catch (Exception e) {

		}

	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final String getPath() {
		return path;
	}

	public final int getPhotoCount() {
		return photoCount;
	}

	public final long getLastModified() {
		return lastModified;
	}

	public final Bitmap getThumbnail() {
		return thumbnail;
	}

}
