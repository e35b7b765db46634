/*
 * DrawView calls playsound(false) and then stat on each swap, then playsound(true) and
 * onPuzzleCompleted on the solving swap.
 */
package com.a.e.g;

/** What a swap puzzle reports: completion, a move to show, and the sound to play. */
public interface PuzzleCompletedCallback {
	void onPuzzleCompleted();

	void stat();

	void playsound(boolean win);
}
