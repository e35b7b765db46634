/*
 * Shows the renderer's photo items one at a time while this thread remains the renderer's
 * slideshowThread. Each photo is held for photoInterval seconds, in list order or at random.
 */
package com.dorderia.spring.butterfly;

import java.util.Vector;

/** Shows collection photos Slideshow */

final class PhotoSlideshowTask implements Runnable {

	final Renderer wallpaper;

	PhotoSlideshowTask(Renderer wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public final void run() {
		// Indexes are collected once, so items added later are not shown by this run, and the run
		// ends at once if none qualify.
		Vector photos = new Vector();
		for (int i = 0; wallpaper.objects != null
				&& i < wallpaper.objects.size(); i++) {
			WallpaperItem photo = (WallpaperItem) wallpaper.objects.get(i);
			if ("photo".equalsIgnoreCase(photo.getType()) && !photo.isPaused()
					&& !photo.isFinished()) {
				photos.add(new Integer(i));
			}
		}
		if (photos.isEmpty())
			return;
		long interval = Renderer.photoInterval * 1000L;
		long start;
		int index = 0;
		while (wallpaper.running
				&& wallpaper.slideshowThread.getId() == Thread.currentThread()
						.getId()) {
			try {
				// 1 means random order
				if (Renderer.photoOrder == 1)
					index = StatsReporter.randomInt(photos.size());
				int i = ((Integer) photos.get(index)).intValue();
				PhotoItem photo = (PhotoItem) wallpaper.objects.get(i);
				photo.show();
				start = System.currentTimeMillis();
				// Sleeps in 100 ms slices so that a stopped renderer ends the wait promptly.
				while ((System.currentTimeMillis() - start) < interval
						&& wallpaper.running)
					Thread.sleep(100);

				// Advances only while photoQueue has pending or active work. Otherwise it starts
				// the worker, requests the next photo and, after a second, shows the same index
				// again.
				if (wallpaper.photoQueue.pendingCount() > 0
						|| wallpaper.photoQueue.activeCount() != 0) {
					index++;
				} else {		
					wallpaper.photoQueue.startWorker();
					wallpaper.photoQueue.prepareNext();
					Thread.sleep(1000);// wait for a new photo loaded.
				}
				if (index >= photos.size())
					index = 0;

			} catch (Exception e) {

			}
		}
	}
}
