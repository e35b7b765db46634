/*
 * Draws one sliding-puzzle tile, its picture piece stretched over the whole view with its number,
 * through the same routine as the swap puzzle. PuzzleCallBack is what JigsawPuzzleView reports:
 * completion, each move, and a sound in which win is true only for the finishing move.
 */
package com.a.e.g;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/** One tile of the sliding puzzle: its piece of the picture and its number (0 for none). */
public final class JigsawTileView extends View {
	public interface PuzzleCallBack {
		void gameOverCallBack();

		void stat();

		void playsound(boolean win);
	}

	private final Bitmap piece;
	private final int number;

	JigsawTileView(Context c, Bitmap piece, int number) {
		super(c);
		this.piece = piece;
		this.number = number;
	}

	@Override
	protected void onDraw(Canvas c) {
		JigsawUtil.draw(c, piece, number, new Rect(0, 0, getWidth(), getHeight()));
	}
}
