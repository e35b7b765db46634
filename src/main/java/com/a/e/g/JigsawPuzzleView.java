/*
 * Runs a sliding puzzle as a ViewGroup with one child view per tile. board[cell] holds the index
 * of the child shown in that cell. The value n*n-1 marks the empty cell, and since no child has
 * that index, place skips it. init must run first: it sets n, the pixel size used by onMeasure and
 * the identity board. randomDisrupt makes random legal slides. A release on a cell next to the gap
 * slides that tile, counts the move and reports it through PuzzleCallBack.
 */
package com.a.e.g;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

/** Sliding puzzle: (level + 2)^2 cells, the last one empty; a tile next to the gap slides into it. */
public final class JigsawPuzzleView extends ViewGroup {
	public int MoveCounts;
	public long ElepsedTime;
	private JigsawTileView.PuzzleCallBack callBack;
	private boolean useSound;
	private int[] board;
	/**
	 * n is the number of cells per side; gap is the cell index of the empty cell; w and h are the
	 * pixel size given to init.
	 */
	private int n, gap, w, h;

	public JigsawPuzzleView(Context c) {
		super(c);
	}

	public boolean init(int level, int w, int h, Bitmap b, boolean useNumber) {
		// Levels 1 to 5 give grids of 3x3 to 7x7; anything else is rejected before any state
		// changes.
		if (b == null || w <= 0 || h <= 0 || level < 1 || level > 5) return false;
		n = level + 2;
		this.w = w;
		this.h = h;
		board = new int[n * n];
		gap = board.length - 1;
		Bitmap[] p = JigsawUtil.cut(b, n);
		removeAllViews();
		for (int i = 0; i < board.length; i++) {
			board[i] = i;
			// No child is made for the last piece, so the bottom-right cell starts empty.
			if (i < gap) addView(new JigsawTileView(getContext(), p[i], useNumber ? i + 1 : 0));
		}
		return true;
	}

	public void randomDisrupt() {
		Random r = new Random();
		// Tries at least 1000*n random cells, keeps going while the board is still solved, and
		// slides only cells next to the gap. Because every change is a legal slide, the board
		// stays solvable.
		for (int k = 0; k < 1000 * n || JigsawUtil.solved(board); k++) {
			int c = r.nextInt(board.length);
			if (near(c)) slide(c);
		}
	}

	public void addElepsedTime(long t) {
		ElepsedTime += t;
	}

	public void setMoveCounts(int c) {
		MoveCounts = c;
	}

	public void setElepsedTime(long t) {
		ElepsedTime = t;
	}

	public void setUseSound(boolean b) {
		useSound = b;
	}

	public void setPuzzleCallBack(JigsawTileView.PuzzleCallBack cb) {
		callBack = cb;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Cell size is a float here, so touches map onto the same fractional cell edges that place
		// uses.
		int c = JigsawUtil.cell(e, n, (float) w / n, (float) h / n);
		if (e.getAction() == MotionEvent.ACTION_UP && near(c)) {
			slide(c);
			MoveCounts++;
			if (useSound) callBack.playsound(false);
			callBack.stat();
			if (JigsawUtil.solved(board)) {
				if (useSound) callBack.playsound(true);
				callBack.gameOverCallBack();
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int ws, int hs) {
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int c = 0; c < board.length; c++) place(c);
	}

	private boolean near(int c) {
		// Cells next to the gap differ by n (above or below), or by 1 in the same row. With n=3
		// and gap 3, cell 2 differs by 1 but lies in row 0 while the gap is in row 1, so it is not
		// next to it.
		int d = Math.abs(c - gap);
		return c >= 0 && (d == n || d == 1 && c / n == gap / n);
	}

	private void slide(int c) {
		// The tile moves into the gap cell and its old cell takes the gap marker. Only the moved
		// tile is laid out again, because the new gap has no child. gap must be updated last,
		// since place reads the old gap cell.
		board[gap] = board[c];
		board[c] = board.length - 1;
		place(gap);
		gap = c;
	}

	private void place(int c) {
		View v = getChildAt(board[c]);
		// Multiplies before dividing to spread the rounding across cells; with w=100 and n=3, cell
		// 1 spans 33 to 66.
		if (v != null) v.layout(c % n * w / n, c / n * h / n, (c % n + 1) * w / n, (c / n + 1) * h / n);
	}
}
