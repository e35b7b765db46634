/*
 * Updates each renderer item that is neither paused nor finished, once per frame of 1000 /
 * Renderer.step ms. It stops when the renderer stops or when tickThread is no longer this thread.
 * An exception ends the current pass early.
 */
package com.dorderia.spring.butterfly;

/** Update Wallpaper Item */
final class ItemUpdateLoop implements Runnable {

	final Renderer wallpaper;

	ItemUpdateLoop(Renderer wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public final void run() {
		int i;
		long sleepTime, processTime;
		while (wallpaper.running
				&& wallpaper.tickThread.getId() == Thread.currentThread()
						.getId()) {
			processTime = System.currentTimeMillis();
			i = 0;
			try {
				while (wallpaper.objects != null && i < wallpaper.objects.size()) {
					WallpaperItem item = ((WallpaperItem) wallpaper.objects.get(i));
					if (!item.isPaused() && !item.isFinished()
							) {
						item.update();
					}
					i++;
				}
			} catch (Exception e) {
			}
			processTime = System.currentTimeMillis() - processTime;
			// Example: step 25 gives a 40 ms frame, so a 15 ms pass sleeps 25 ms, and a pass over
			// 40 ms sleeps 0.
			sleepTime = 1000 / Renderer.step - processTime;
			if (sleepTime < 0)
				sleepTime = 0;
			try {
				Thread.sleep(sleepTime);
			} catch (Exception e) {

			}
		}

	}

}
