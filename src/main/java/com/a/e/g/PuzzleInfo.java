/*
 * Counts a swap puzzle's moves and time; DrawView adds one move per swap, and elapsed grows only
 * through addElepsedTime or is replaced through setElapsed.
 */
package com.a.e.g;

/** Move count and elapsed time of a swap puzzle. */
public final class PuzzleInfo {
	private int moveCount;
	private long elapsed;

	public void addElepsedTime(long t) {
		elapsed += t;
	}

	public int getMoveCount() {
		return moveCount;
	}

	public void setMoveCount(int c) {
		moveCount = c;
	}

	public long getElapsed() {
		return elapsed;
	}

	public void setElapsed(long t) {
		elapsed = t;
	}
}
