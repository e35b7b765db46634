/*
 * Static helpers used across the app. They check whether a class name can be loaded, decode an
 * image file downsampled toward a target size, and compute the fit or crop rectangles for drawing
 * a source into a destination. They also format dates and draw random integers from one shared
 * Random.
 */
package com.dorderia.spring.butterfly;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/** Shared helpers of the wallpaper and its screens */
final class StatsReporter {

	private static final Random random = new Random();

	/** The name when it names a loadable class, else null. */
	static String resolveLwp(String name) {
		// Class.forName can fail with linkage errors as well as exceptions, so catching Throwable
		// turns every failure into null.
		try {
			Class.forName(name);
			return name;
		} catch (Throwable e) {
			return null;
		}
	}

	static Bitmap loadThumbnail(String path, int maxWidth, int maxHeight, boolean exact) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions. A missing or undecodable file leaves outWidth
		// and outHeight at zero or below, and the method returns null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// The sample size doubles only while the next halving still meets both limits, so the
		// image is never sampled below them. For example, 4000x3000 toward 480x800 stops at 2
		// (1000x750 would drop under 800) and decodes 2000x1500.
		while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
				&& options.outHeight / (options.inSampleSize * 2) >= maxHeight)
			options.inSampleSize *= 2;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// With exact, the result is stretched to exactly maxWidth x maxHeight and the aspect ratio
		// is not kept.
		if (bitmap != null && exact)
			bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
		return bitmap;
	}

	/**
	 * Returns {source left, top, right, bottom, destination left, top, right, bottom}. Mode 1 fits the
	 * whole source centred inside the destination, mode 0 crops the source centre to fill it.
	 */
	static int[] computeLayout(int mode, int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
		// Example with a 400x200 source and a 480x800 destination. Mode 1 takes scale min(1.2, 4)
		// = 1.2, giving 480x240 at top 280, so the destination is {0,280,480,520}. Mode 0 takes
		// scale 4, so a 120x200 source window centred at left 140 gives {140,0,260,200}.
		float scaleX = (float) dstWidth / srcWidth;
		float scaleY = (float) dstHeight / srcHeight;
		if (mode == 1) {
			float scale = Math.min(scaleX, scaleY);
			int width = Math.round(srcWidth * scale);
			int height = Math.round(srcHeight * scale);
			int left = (dstWidth - width) / 2;
			int top = (dstHeight - height) / 2;
			return new int[] { 0, 0, srcWidth, srcHeight, left, top, left + width, top + height };
		}
		float scale = Math.max(scaleX, scaleY);
		int width = Math.round(dstWidth / scale);
		int height = Math.round(dstHeight / scale);
		int left = (srcWidth - width) / 2;
		int top = (srcHeight - height) / 2;
		return new int[] { left, top, left + width, top + height, 0, 0, dstWidth, dstHeight };
	}

	static String formatDate(String pattern, Date date) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
		// uses the default locale.
		return new SimpleDateFormat(pattern).format(date);
	}

	static int randomInt(int n) {
		// n must be positive, or nextInt throws IllegalArgumentException.
		return random.nextInt(n);
	}
}
