/*
 * Loads photos for the photo frames one at a time. The constructor reads the newline-separated
 * folder list from settings and collects image paths, sorted by name within each folder.
 * prepareNext picks the next path in turn or at random and queues it as a request. The worker
 * thread loads each request at screen size off the drawing thread and appends {path, bitmap} to
 * loaded, where PhotoItem.show takes it. The worker ends after a 2-second wait with no request,
 * and startWorker starts a fresh one.
 */
package com.dorderia.spring.butterfly;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/** Loads the photos of the chosen folders one at a time, in turn or at random */
final class PhotoQueue implements Runnable {

	/**
	 * Image paths in folder order, then by name within each folder.
	 */
	final Vector files = new Vector();
	/** Loaded photos not yet shown, each {path, bitmap}. */
	final Vector loaded = new Vector();
	/**
	 * Paths waiting to load; the head is removed only after its load finishes, so activeCount
	 * includes the one in progress.
	 */
	final Vector requests = new Vector();
	/**
	 * Index of the last requested file; starting at -1 makes the first in-turn request file 0.
	 */
	int next = -1;
	Thread worker;

	PhotoQueue(Context context) {
		String folders = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("photo_folders", "");
		for (String folder : folders.split("\n")) {
			String[] names = new File(folder).list();
			// Skips empty lines, such as the one after SelectFolder's trailing newline, and
			// folders that cannot be listed.
			if (folder.length() == 0 || names == null)
				continue;
			Arrays.sort(names);
			for (String name : names)
				if (isImage(name))
					files.add(new File(folder, name).getPath());
		}
	}

	static boolean isImage(String name) {
		// Matches extensions ignoring case, so "A.JPG" counts.
		name = name.toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}

	int pendingCount() {
		return loaded.size();
	}

	int activeCount() {
		return requests.size();
	}

	/** Asks for one more load: the next file in turn, or a random one when photoOrder is 1. */
	synchronized void prepareNext() {
		if (files.isEmpty())
			return;
		if (Renderer.photoOrder == 1)
			next = StatsReporter.randomInt(files.size());
		else
			next = (next + 1) % files.size();
		requests.add(files.get(next));
		// Wakes a worker waiting in run.
		notify();
	}

	synchronized void startWorker() {
		// run clears worker under the same lock when it ends, so a later call starts a new thread
		// and never reuses a finished one.
		if (worker == null) {
			worker = new Thread(this);
			worker.start();
		}
	}

	@Override
	public final void run() {
		while (true) {
			String path;
			synchronized (this) {
				try {
					// Waits once, for at most 2000 ms. If nothing arrived, the thread ends, so a
					// prepareNext without startWorker may wait for the next start.
					if (requests.isEmpty())
						wait(2000);
				} catch (InterruptedException e) {
				}
				if (requests.isEmpty()) {
					worker = null;
					return;
				}
				path = (String) requests.get(0);
			}
			// Loading happens outside the lock, so prepareNext is not blocked during a slow
			// decode.
			Bitmap bitmap = StatsReporter.loadThumbnail(path, Renderer.screenWidth,
					Renderer.screenHeight, false);
			// A failed load is dropped, but its request is still removed, so the queue moves on.
			if (bitmap != null)
				loaded.add(new Object[] { path, bitmap });
			requests.remove(0);
		}
	}
}
