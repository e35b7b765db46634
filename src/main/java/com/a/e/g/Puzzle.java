/*
 * Holds one swap puzzle's picture, its counters and the piece order; order stays null until
 * DrawView.setPuzzle fills it.
 */
package com.a.e.g;

import android.graphics.Bitmap;

/** A swap puzzle: its picture, its counters and the piece shown in each cell. */
public final class Puzzle {
	final Bitmap bitmap;
	final PuzzleInfo info;
	/**
	 * order[cell] is the index of the piece shown in that cell.
	 */
	int[] order;

	public Puzzle(Bitmap bitmap, PuzzleInfo info) {
		this.bitmap = bitmap;
		this.info = info;
	}
}
