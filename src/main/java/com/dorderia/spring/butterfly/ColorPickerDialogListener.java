package com.dorderia.spring.butterfly;

/** Passes the picked color on and closes the dialog */
final class ColorPickerDialogListener implements ColorSelectListener {
	final ColorPickerDialog dialog;

	ColorPickerDialogListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onColorSelected(int newColor) {
		ColorSelectListener listener = dialog.listener;
		String title = dialog.title;
		// Forwards the color before dismissing, so the callback runs while the dialog is still
		// showing.
		listener.onColorSelected(newColor);
		dialog.dismiss();
	}
}
