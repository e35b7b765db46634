/*
 * Draws the preview renderer on every onDraw. refresh invalidates the view and, while the renderer
 * is running, posts refreshTask again after 1000/fps ms.
 */
package com.dorderia.spring.butterfly;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/** Shows the preview's renderer, redrawn at Renderer.fps while it runs */
final class PreviewSurface extends View {

	final Renderer renderer;
	private final Runnable refreshTask = new PreviewSurfaceRefreshTask(this);

	PreviewSurface(Context context, Renderer renderer) {
		super(context);
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		renderer.draw(canvas);
	}

	void refresh() {
		invalidate();
		// Removing the pending task first keeps at most one scheduled, even when refresh is called
		// from both onResume and the task.
		removeCallbacks(refreshTask);
		if (renderer.running)
			postDelayed(refreshTask, 1000 / Renderer.fps);
	}
}
