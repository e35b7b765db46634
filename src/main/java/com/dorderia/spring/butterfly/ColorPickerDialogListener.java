package com.dorderia.spring.butterfly;

/** Passes the picked color on and closes the dialog */
final class ColorPickerDialogListener implements ColorSelectListener {
	final ColorPickerDialog dialog;

	ColorPickerDialogListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onColorSelected(int newColor) {
		// Forwards the color before dismissing, so the callback runs while the dialog is still
		// showing.
		dialog.listener.onColorSelected(newColor);
		dialog.dismiss();
	}
}
