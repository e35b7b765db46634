package com.dorderia.spring.butterfly;

/** Callback for a color picked in the color picker */
public interface ColorSelectListener {
	/**
	 * Receives an ARGB color int.
	 */
	void onColorSelected(int color);
}
