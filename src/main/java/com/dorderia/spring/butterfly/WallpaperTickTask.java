/*
 * Makes one pass over the renderer's items, calling step on each one that is neither paused nor
 * finished and pausing 5 ms after each such call.
 */
package com.dorderia.spring.butterfly;

/** Steps each active wallpaper item once */
final class WallpaperTickTask implements Runnable {
	final Renderer wallpaper;

	WallpaperTickTask(Renderer wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public final void run() {
		int i = 0;
		while (wallpaper.objects != null && i < wallpaper.objects.size()) {
			WallpaperItem item = ((WallpaperItem) wallpaper.objects.get(i));
			if (!item.isPaused() && !item.isFinished()) {
				item.step();
				try {
					Thread.sleep(5);
				} catch (Exception e) {
				}
			}
			i++;
		}
	}
}
