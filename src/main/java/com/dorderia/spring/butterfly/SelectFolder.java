/*
 * Lets the user pick photo folders. It walks external storage recursively and adds a list entry
 * for each folder that directly holds images, pre-selecting the folders already saved. Tapping an
 * entry toggles it. handleClick, reached from the save button's FolderClickListener, saves the
 * selection, rebuilds the running wallpaper's scene and closes the activity.
 */
package com.dorderia.spring.butterfly;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Photo settings: chooses the folders whose images the slideshow shows */
public class SelectFolder extends Activity implements AdapterView.OnItemClickListener {

	private PhotoFolderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new PhotoFolderAdapter(this);
		// Saved folders are newline-separated, the same format PhotoQueue reads.
		addFolders(Environment.getExternalStorageDirectory(), Arrays.asList(getSharedPreferences(
				"settings", MODE_PRIVATE).getString("photo_folders", "").split("\n")));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button save = new Button(this);
		save.setText(R.string.save_folders);
		save.setOnClickListener(new FolderClickListener(this));
		layout.addView(save);
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		layout.addView(list);
		setContentView(layout);
	}

	/** Adds every folder under dir that holds images, with its count and newest image. */
	private void addFolders(File dir, List saved) {
		// An unreadable folder lists as null and is skipped with its whole subtree.
		File[] files = dir.listFiles();
		if (files == null)
			return;
		// Sorted by path. Subfolders are added during the loop, before their parent's entry, which
		// is added after it.
		Arrays.sort(files);
		File newest = null;
		int count = 0;
		for (File file : files) {
			if (file.isDirectory())
				addFolders(file, saved);
			else if (PhotoQueue.isImage(file.getName())) {
				count++;
				// Keeps the latest modification time; ties keep the earlier name.
				if (newest == null || file.lastModified() > newest.lastModified())
					newest = file;
			}
		}
		if (count > 0) {
			PhotoFolder folder = new PhotoFolder(dir.getPath(), count, newest.lastModified(),
					newest.getPath());
			// Pre-selects by exact path string match with a saved line.
			folder.setSelected(saved.contains(dir.getPath()));
			adapter.add(folder);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		PhotoFolder folder = (PhotoFolder) adapter.getItem(position);
		folder.setSelected(!folder.isSelected());
		// Redraws the list to show the new selection.
		adapter.notifyDataSetChanged();
	}

	/** Stores the selected folders, has the running wallpaper use them and closes. */
	final void handleClick() {
		StringBuilder paths = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			PhotoFolder folder = (PhotoFolder) adapter.getItem(i);
			if (folder.isSelected())
				paths.append(folder.getPath()).append('\n');
		}
		// Saved before the reload, so the rebuilt PhotoQueue reads the new folder list.
		getSharedPreferences("settings", MODE_PRIVATE).edit().putString("photo_folders", paths.toString()).commit();
		LiveService service = LiveService.getInstance();
		if (service != null && service.getRenderer() != null)
			service.getRenderer().reloadSettings();
		finish();
	}
}
