/*
 * Sends every click, whichever view was clicked, to SelectFolder.handleClick.
 */
package com.dorderia.spring.butterfly;

import android.view.View;

/** Click handler of the folder chooser */
final class FolderClickListener implements View.OnClickListener {
	final SelectFolder folder;

	FolderClickListener(SelectFolder folder) {
		this.folder = folder;
	}

	@Override
	public final void onClick(View view) {
		folder.handleClick();
	}
}
