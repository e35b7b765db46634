/*
 * Shows a swap puzzle as a square grid of picture pieces. setPuzzle shuffles an identity order
 * until it is no longer solved, stores it in the Puzzle and cuts the picture into size*size
 * pieces. onDraw paints piece order[i] in cell i. A press records the starting cell, and a release
 * on another cell swaps the two entries and counts the move. After each swap the view reports to
 * the callback, and it reports completion when the order is back to identity. The callback must be
 * set before a swap happens, because touch handling calls it without a check.
 */
package com.a.e.g;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/** Swap puzzle: size x size shuffled pieces; dragging a piece onto another swaps them. */
public final class DrawView extends View {
	private final int size;
	private final boolean useNumber;
	private boolean useSound;
	private Puzzle puzzle;
	private Bitmap[] pieces;
	private PuzzleCompletedCallback callback;
	/**
	 * Cell where the last press began; -1 before any press, or when the press landed outside the
	 * grid, because cell returns -1 there.
	 */
	private int from = -1;

	public DrawView(Context c, int size, boolean useNumber, boolean useSound) {
		super(c);
		this.size = size;
		this.useNumber = useNumber;
		this.useSound = useSound;
	}

	public void setPuzzle(Puzzle p) {
		int[] o = new int[size * size];
		for (int i = 0; i < o.length; i++) o[i] = i;
		Random r = new Random();
		// Runs a Fisher-Yates shuffle and repeats it while the result is still in solved order, so
		// the player never starts with a finished puzzle.
		while (JigsawUtil.solved(o)) {
			for (int i = o.length - 1; i > 0; i--) swap(o, i, r.nextInt(i + 1));
		}
		p.order = o;
		puzzle = p;
		pieces = JigsawUtil.cut(p.bitmap, size);
		invalidate();
	}

	public void setPuzzleCompleted(PuzzleCompletedCallback cb) {
		callback = cb;
	}

	public void setUseSound(boolean b) {
		useSound = b;
	}

	@Override
	protected void onMeasure(int ws, int hs) {
		// Takes the smaller of the two offered sizes for both sides, which keeps the grid square.
		int s = Math.min(MeasureSpec.getSize(ws), MeasureSpec.getSize(hs));
		setMeasuredDimension(s, s);
	}

	@Override
	protected void onDraw(Canvas c) {
		if (pieces == null) return;
		// Integer cell side; for example width 300 and size 3 give 100.
		int s = getWidth() / size;
		for (int i = 0; i < pieces.length; i++) {
			// Cell i sits at column i%size and row i/size; for example, with size 3, i=5 gives
			// x=2*s and y=1*s. The number drawn is the piece index plus one, and 0 means no
			// number.
			int p = puzzle.order[i], x = i % size * s, y = i / size * s;
			JigsawUtil.draw(c, pieces[p], useNumber ? p + 1 : 0, new Rect(x, y, x + s, y + s));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Divides as integers before widening to float, so touch cells line up with the cells
		// onDraw paints.
		float s = getWidth() / size;
		int c = JigsawUtil.cell(e, size, s, s);
		if (e.getAction() == MotionEvent.ACTION_DOWN) from = c;
		else if (e.getAction() == MotionEvent.ACTION_UP && from >= 0 && c >= 0 && c != from) {
			swap(puzzle.order, from, c);
			puzzle.info.setMoveCount(puzzle.info.getMoveCount() + 1);
			invalidate();
			if (useSound) callback.playsound(false);
			callback.stat();
			// The solved check runs after every swap, so completion is reported on the move that
			// finishes the puzzle.
			if (JigsawUtil.solved(puzzle.order)) {
				if (useSound) callback.playsound(true);
				callback.onPuzzleCompleted();
			}
		}
		return true;
	}

	private static void swap(int[] o, int i, int j) {
		int t = o[i];
		o[i] = o[j];
		o[j] = t;
	}
}
