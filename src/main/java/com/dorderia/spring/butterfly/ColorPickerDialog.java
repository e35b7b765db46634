/*
 * Shows a ColorPickerView in a dialog. The view's choice goes through ColorPickerDialogListener,
 * which calls the caller's listener and then dismisses the dialog.
 */
package com.dorderia.spring.butterfly;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

/** Dialog that lets the user pick a color */

public final class ColorPickerDialog extends Dialog {

	private int initialColor;
	private int defaultColor;
	ColorSelectListener listener;
	String title;

	public ColorPickerDialog(Context context, ColorSelectListener listener, String title, int initialColor) {
		super(context);
		this.listener = listener;
		this.title = title;
		this.initialColor = initialColor;
		// The view offers it as the second button.
		this.defaultColor = Color.BLACK;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view gets this wrapper rather than the caller's listener, so a tap on either swatch
		// also closes the dialog.
		ColorSelectListener listener = new ColorPickerDialogListener(this);
		setContentView(new ColorPickerView(getContext(), listener, initialColor, defaultColor));
		setTitle(title);
	}

}
