/*
 * A butterfly sprite. It starts at a random point within Renderer's screen size with a random
 * heading. Each update moves it one step and reflects it at the screen edges. It is drawn as four
 * wing ovals and a body, rotated to face its direction of travel, and the wing span alternates to
 * make it flap.
 */
package com.dorderia.spring.butterfly;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A butterfly of the wallpaper, drawn from plain shapes in its colour */
class WallpaperItem {

	/**
	 * These flags are never set in this class; isPaused and isFinished only report them.
	 */
	boolean paused;
	boolean finished;
	float x, y, dx, dy;
	int flap;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	WallpaperItem(int color) {
		paint.setColor(color);
		// Math.max(1, ...) keeps nextInt's bound positive while the screen size is still 0.
		x = StatsReporter.randomInt(Math.max(1, Renderer.screenWidth));
		y = StatsReporter.randomInt(Math.max(1, Renderer.screenHeight));
		step();
	}

	String getType() {
		return "butterfly";
	}

	final boolean isPaused() {
		return paused;
	}

	final boolean isFinished() {
		return finished;
	}

	/** One move along the heading, turning back at the screen's edges. */
	void update() {
		x += dx;
		y += dy;
		flap++;
		// The speed flips only while the sprite is still heading outward. An item past the edge
		// therefore turns once and comes back, instead of flipping every frame.
		if (x < 0 && dx < 0 || x > Renderer.screenWidth && dx > 0)
			dx = -dx;
		if (y < 0 && dy < 0 || y > Renderer.screenHeight && dy > 0)
			dy = -dy;
	}

	/** Takes a new random heading. */
	final void step() {
		double heading = StatsReporter.randomInt(360) * Math.PI / 180;
		// The heading is a whole degree and the speed is 2 to 5 pixels per update.
		float speed = 2 + StatsReporter.randomInt(4);
		dx = (float) (Math.cos(heading) * speed);
		dy = (float) (Math.sin(heading) * speed);
	}

	void draw(Canvas canvas) {
		// flap % 6 < 3 gives wide wings (22) for three updates, then narrow wings (8) for the next
		// three.
		float wing = flap % 6 < 3 ? 22 : 8;
		// save and restore undo the translate and rotate, so the next item draws in screen
		// coordinates.
		canvas.save();
		canvas.translate(x, y);
		// Adding 90 degrees to the atan2 angle turns the shape's local up (negative y, where the
		// upper wings sit) to point along the heading.
		canvas.rotate((float) Math.toDegrees(Math.atan2(dy, dx)) + 90);
		canvas.drawOval(-wing, -18, 0, 2, paint);
		canvas.drawOval(0, -18, wing, 2, paint);
		canvas.drawOval(-wing * 0.7f, 0, 0, 14, paint);
		canvas.drawOval(0, 0, wing * 0.7f, 14, paint);
		// The paint carries this item's colour, so it is restored after the body is drawn in a
		// fixed colour.
		int color = paint.getColor();
		paint.setColor(0xFF3E2723);
		canvas.drawRect(-2, -16, 2, 14, paint);
		paint.setColor(color);
		canvas.restore();
	}
}
