/*
 * Stores several choices in one string preference. Before the dialog opens, the stored value is
 * split on commas, and each entry value found in it is marked in selected. When the dialog closes
 * with a positive result, the marked values are joined back in entry order and saved, if the
 * change listener accepts them.
 */
package com.dorderia.spring.butterfly;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

/** A list preference whose value is the checked entry values joined by "," */
public final class ListPreferenceMultiSelect extends ListPreference {

	/**
	 * One flag per entry value, in entry order; rebuilt each time the dialog is prepared and read
	 * by onDialogClosed.
	 */
	boolean[] selected;

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		CharSequence[] values = getEntryValues();
		// String.valueOf turns a missing value into "null", so with nothing stored no entry is
		// checked, unless an entry value is literally "null".
		List stored = Arrays.asList(String.valueOf(getValue()).split(","));
		selected = new boolean[values.length];
		for (int i = 0; i < values.length; i++)
			selected[i] = stored.contains(values[i].toString());
		// The dialog gets a copy of the flags, so its checked array and selected are separate
		// arrays.
		builder.setMultiChoiceItems(getEntries(), selected.clone(), new MultiChoiceListener(this));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (!positiveResult)
			return;
		CharSequence[] values = getEntryValues();
		StringBuilder value = new StringBuilder();
		for (int i = 0; i < values.length; i++)
			if (selected[i])
				value.append(value.length() > 0 ? "," : "").append(values[i]);
		if (callChangeListener(value.toString()))
			setValue(value.toString());
	}
}
