/*
 * Holds helpers shared by both puzzles. Static methods cut pictures into pieces, test for solved
 * order, map touches to cells and draw a piece with its number. Instance methods format time, crop
 * pictures, decode assets, show toasts, pick a cache folder and read or apply photo rotation. One
 * Paint is shared by every draw, and each draw sets its text size before use.
 */
package com.a.e.g;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/** Helpers of the jigsaw game: time text, pictures, pieces, toasts and paths. */
public final class JigsawUtil {
	/**
	 * White text with a black shadow, so numbers stay readable on light and dark pieces.
	 */
	private static final Paint TEXT = new Paint(Paint.ANTI_ALIAS_FLAG);

	static {
		TEXT.setColor(Color.WHITE);
		TEXT.setShadowLayer(3, 1, 1, Color.BLACK);
	}

	public String getElapsedTime(long ms) {
		// For example 125000 ms gives 125 s and "02:05". Minutes are not capped, so 3700 s gives
		// "61:40".
		long s = ms / 1000;
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}

	public Bitmap centerSquareScaleBitmap(Bitmap b, int edge) {
		if (b == null) return null;
		// Crops the centered square whose side is min(w, h) and scales it to edge; a 400x300
		// picture keeps the square of side 300 starting at x=50.
		int w = b.getWidth(), h = b.getHeight(), s = Math.min(w, h);
		return Bitmap.createScaledBitmap(Bitmap.createBitmap(b, (w - s) / 2, (h - s) / 2, s, s), edge, edge, true);
	}

	public Bitmap getImageFromAssetsFile(Context c, String path, boolean rgb565) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four, at the cost of alpha and colour depth.
		if (rgb565) o.inPreferredConfig = Bitmap.Config.RGB_565;
		try (InputStream in = c.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in, null, o);
		}
	}

	public void showtips(Context c, int resId) {
		Toast.makeText(c, resId, Toast.LENGTH_SHORT).show();
	}

	public String getDiskCacheDir(Context c) {
		// Uses the external cache folder only when storage is mounted and that folder exists;
		// otherwise it falls back to the internal cache.
		File d = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? c.getExternalCacheDir() : null;
		return (d != null ? d : c.getCacheDir()).getPath();
	}

	public int readPictureDegree(String path) {
		try {
			// A missing orientation tag, other orientation values and unreadable files all give 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
		}
		return 0;
	}

	public Bitmap rotaingImageView(int degrees, Bitmap b) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
	}

	static Bitmap[] cut(Bitmap b, int n) {
		Bitmap[] p = new Bitmap[n * n];
		// Piece size is rounded down, so leftover pixels at the right and bottom are dropped; a
		// width of 100 with n=3 gives 33-pixel pieces and one unused column. Piece i comes from
		// column i%n and row i/n.
		int w = b.getWidth() / n, h = b.getHeight() / n;
		for (int i = 0; i < p.length; i++) p[i] = Bitmap.createBitmap(b, i % n * w, i / n * h, w, h);
		return p;
	}

	static boolean solved(int[] order) {
		// Solved means every cell holds its own index; an empty array counts as solved.
		for (int i = 0; i < order.length; i++) if (order[i] != i) return false;
		return true;
	}

	static int cell(MotionEvent e, int n, float w, float h) {
		// Uses floor rather than a cast, so a touch just left of or above the grid maps to -1
		// instead of cell 0; x=-5 with w=100 gives -1.
		int x = (int) Math.floor(e.getX() / w), y = (int) Math.floor(e.getY() / h);
		return x < 0 || y < 0 || x >= n || y >= n ? -1 : y * n + x;
	}

	static void draw(Canvas c, Bitmap b, int number, Rect r) {
		// Shrinks the passed Rect by one pixel on each side to leave a thin seam between pieces.
		// Callers pass a fresh Rect each time because it is changed.
		r.inset(1, 1);
		c.drawBitmap(b, null, r, null);
		if (number > 0) {
			// Text is a third of the tile high, with its baseline a third of the way down and 4 px
			// in from the left.
			TEXT.setTextSize(r.height() / 3f);
			c.drawText(String.valueOf(number), r.left + 4, r.top + r.height() / 3f, TEXT);
		}
	}
}
