package com.dorderia.spring.butterfly;

/** Callback for a color picked in the color picker */
public abstract interface ColorSelectListener {
	/**
	 * Receives an ARGB color int.
	 */
	public abstract void onColorSelected(int color);
}
