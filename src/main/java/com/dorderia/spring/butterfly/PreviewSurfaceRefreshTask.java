/*
 * Wraps PreviewSurface.refresh in a Runnable and keeps no state besides the surface.
 */
package com.dorderia.spring.butterfly;

/** Runs the preview surface refresh */
final class PreviewSurfaceRefreshTask implements Runnable {
	final PreviewSurface surface;

	PreviewSurfaceRefreshTask(PreviewSurface surface) {
		this.surface = surface;
	}

	@Override
	public final void run() {
		surface.refresh();
	}
}
