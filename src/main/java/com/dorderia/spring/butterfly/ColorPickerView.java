/*
 * Draws a 256-column hue bar at y 0 to 40, a 256 × 256 shade area at y 50 to 306 and two 128-wide
 * swatches below it, all 10 pixels from the left edge. A hue bar tap sets hue and rebuilds
 * shadeColors through updateShades. A shade tap stores the pick point and reads color from
 * shadeColors. A swatch tap hands the current or default color to the listener. onDraw only reads
 * this state.
 */
package com.dorderia.spring.butterfly;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/** Hue bar, shade area and the two confirm buttons of the color picker */
final class ColorPickerView extends View {

	private Paint paint;
	private ColorSelectListener listener;
	private float hue;
	/**
	 * Row-major 256 × 256 table indexed y*256 + x. Row 0 runs from white at x 0 to the hue color
	 * at x 255, and each lower row darkens row 0 toward black.
	 */
	private int[] shadeColors;
	/**
	 * Six ramps of 43 steps (i = 0, 6, ..., 252) fill all 258 entries, and onDraw uses the first
	 * 256 as bar columns.
	 */
	private final int[] hueColors;

	/**
	 * Pick point in view coordinates. A 0 in either coordinate means nothing has been picked yet
	 * and hides the ring.
	 */
	private int pickX;
	private int pickY;
	private int color;
	private int defaultColor;

	ColorPickerView(Context context, ColorSelectListener listener, int initialColor,
			int defaultColor) {
		super(context);
		
		hue = 0;
		pickX = 0;
		pickY = 0;
		hueColors = new int[256 + 2];
		shadeColors = new int[256 * 256];
		
		this.listener = listener;
		this.defaultColor = defaultColor;
		
		float[] hsv = new float[3];
		Color.colorToHSV(initialColor, hsv);

		hue = hsv[0];
		updateShades();
		int n = 0;
		this.color = initialColor;
		for (float i = 0; i < 256; i = i + 6)
			hueColors[n++] = Color.rgb(255, 0, (int) i);
		for (float i = 0; i < 256; i = i + 6)
			hueColors[n++] = Color.rgb(255 - (int) i, 0, 255);
		for (float i = 0; i < 256; i = i + 6)
			hueColors[n++] = Color.rgb(0, (int) i, 255);
		for (float i = 0; i < 256; i = i + 6)
			hueColors[n++] = Color.rgb(0, 255, 255 - (int) i);
		for (float i = 0; i < 256; i = i + 6)
			hueColors[n++] = Color.rgb((int) i, 255, 0);
		for (float i = 0; i < 256; i = i + 6)
			hueColors[n++] = Color.rgb(255, 255 - (int) i, 0);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12);
	}

	private void updateShades() {
		int hueColor = 0xFFFF0000; /* default to red */
		// Maps hue to a bar column in reverse, walking the same ramps as hueColors and falling
		// back to red if no step matches. For example, hue 120 gives 255 - 85 = 170, which is step
		// 41 (i 246) of the fourth ramp, so hueColor is rgb(0, 255, 9).
		int hueTag = 255 - (int) (hue * 255 / 360);
		int k = 0;
		search: {
			for (float i = 0; i < 256; i = i + 6) {
				if (k == hueTag) {
					hueColor = Color.rgb(255, 0, (int) i);
					break search;
				}
				k++;
			}
			for (float i = 0; i < 256; i = i + 6) {
				if (k == hueTag) {
					hueColor = Color.rgb(255 - (int) i, 0, 255);
					break search;
				}
				k++;
			}
			for (float i = 0; i < 256; i = i + 6) {
				if (k == hueTag) {
					hueColor = Color.rgb(0, (int) i, 255);
					break search;
				}
				k++;
			}
			for (float i = 0; i < 256; i = i + 6) {
				if (k == hueTag) {
					hueColor = Color.rgb(0, 255, 255 - (int) i);
					break search;
				}
				k++;
			}
			for (float i = 0; i < 256; i = i + 6) {
				if (k == hueTag) {
					hueColor = Color.rgb((int) i, 255, 0);
					break search;
				}
				k++;
			}
			for (float i = 0; i < 256; i = i + 6) {
				if (k == hueTag) {
					hueColor = Color.rgb(255, 255 - (int) i, 0);
					break search;
				}
				k++;
			}
		}
		int[] topColors = new int[256];
		int topColor = 0;
		for (int y = 0; y < 256; y++) {
			for (int x = 0; x < 256; x++) {
				if (y == 0) {
					// Blends from white toward the hue color. With red and x 128, green and blue
					// come out as 255 - 255*128/255 = 127.
					shadeColors[topColor] = Color.rgb(255 - (255 - Color.red(hueColor))
							* x / 255, 255 - (255 - Color.green(hueColor)) * x / 255,
							255 - (255 - Color.blue(hueColor)) * x / 255);
					topColors[x] = shadeColors[topColor];
				} else {
					// Lower rows scale row 0 by (255 - y)/255, so row 255 is black.
					shadeColors[topColor] = Color
							.rgb((255 - y) * Color.red(topColors[x]) / 255,
									(255 - y) * Color.green(topColors[x]) / 255,
									(255 - y) * Color.blue(topColors[x]) / 255);
				}
				topColor++;
			}
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// Uses the same formula as updateShades, so the column of the chosen ramp color is drawn
		// black and 3 wide as the marker.
		int hueTag = 255 - (int) (hue * 255 / 360);
		for (int i = 0; i < 256; i++) {
			if (hueTag == i) {
				paint.setColor(0xFF000000);
				paint.setStrokeWidth(3);
			} else {
				paint.setColor(hueColors[i]);
				paint.setStrokeWidth(1);
			}
			canvas.drawLine(i + 10, 0.0f, i + 10, 40, this.paint);
		}

		for (int i = 0; i < 256; i++) {
			// Each column is a linear gradient from its row 0 color to black, which tracks the
			// table's row-by-row darkening.
			Shader shader = new LinearGradient(0, 50, 0, 256 + 50,
					new int[] { shadeColors[i], 0xFF000000 }, null,
					Shader.TileMode.REPEAT);
			paint.setShader(shader);
			canvas.drawLine(i + 10, 50, i + 10, 256 + 50, this.paint);
		}
		paint.setShader(null);
		if (pickX != 0 && pickY != 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xFF000000);
			canvas.drawCircle(pickX, pickY, 10.0f, this.paint);
		}
		

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawRect(10, 50 + 256 + 10, 10 + 128, 50 + 256 + 50, paint);
		// The label is white when r + g + b is under 384, for example on default black (sum 0),
		// and black on lighter fills.
		if (Color.red(color) + Color.green(color) + Color.blue(color) < 256 + 128)
			paint.setColor(0xFFFFFFFF);
		else
			paint.setColor(0xFF000000);
		canvas.drawText(getResources().getString(R.string.settings_bg_color_dialog), 10 + 64, 340,
				paint);
		
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(defaultColor);
        canvas.drawRect(10 + 128, 50 + 256 + 10, 10 + 128 + 128, 50 + 256 + 50, paint);
        if (Color.red(defaultColor) + Color.green(defaultColor) + Color.blue(defaultColor) < 256 + 128)
            paint.setColor(0xFFFFFFFF);
        else
            paint.setColor(0xFF000000);
        canvas.drawText(getResources().getString(R.string.settings_default_color_confirm), 10 + 128 + 64, 340, paint);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always reports 276 × 366 pixels, whatever the parent's specs.
		setMeasuredDimension(256 + 20, 256 + 50 + 10 + 50);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			float x = event.getX();
			float y = event.getY();
			if (x > 10 && x < 256 + 10 && y > 0 && y < 40) {
				// Reverses the hue bar mapping, e.g. x 180 (column 170) gives 120 degrees.
				this.hue = (255.0f - (x - 10)) * 360 / 255;
				updateShades();
				// Re-reads the color at the existing pick point under the new hue. Before any
				// pick, pos is -10 - 50*256, so color stays unchanged.
				int pos = pickX - 10 + (pickY - 50) * 256;
				if (pos > 0 && pos < shadeColors.length)
					color = shadeColors[pos];
				invalidate();
			}
			if (x > 10 && x < 256 + 10 && y > 50 && y < 256 + 50) {

				pickX = (int) x;
				pickY = (int) y;
				

				// Example: a tap at (138, 178) gives pos 128 + 128*256 = 32896, which is row 128,
				// column 128.
				int pos = pickX - 10 + (pickY - 50) * 256;
				if (pos > 0 && pos < shadeColors.length) {
					color = shadeColors[pos];
					invalidate();
				}
			}
			if (x > 10 && x < 128 + 10 && y > 50 + 256 + 10 && y < 50 + 256 + 50)
				listener.onColorSelected(color);
			if (x > 10 + 128 && x < 128 + 10 + 128 && y > 50 + 256 + 10 && y < 50 + 256 + 50)
				listener.onColorSelected(defaultColor);
		}
		// Returns true for every event so the view keeps receiving the gesture, though only
		// ACTION_DOWN is acted on.
		return true;
	}
}
