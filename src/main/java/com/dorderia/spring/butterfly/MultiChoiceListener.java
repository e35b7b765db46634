/*
 * Copies each checkbox toggle of a multi-select list dialog into the preference's selected array,
 * at the clicked row's index.
 */
package com.dorderia.spring.butterfly;

import android.content.DialogInterface;

/** Stores the checked state of a multi-select list entry */
final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final ListPreferenceMultiSelect preference;

	MultiChoiceListener(ListPreferenceMultiSelect preference) {
		this.preference = preference;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		preference.selected[which] = isChecked;
	}
}
