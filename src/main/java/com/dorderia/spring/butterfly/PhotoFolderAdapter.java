/*
 * Binds PhotoFolder items to rowphotofolder rows. Each row shows the thumbnail, the folder name
 * with its photo count, the last-modified time and the full path, with selected folders in
 * bold-italic yellow.
 */
package com.dorderia.spring.butterfly;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Date;

/** Adapter for the photo folder list */
public final class PhotoFolderAdapter extends ArrayAdapter {

	/**
	 * Static, so each constructor replaces the one inflater shared by all instances. getView
	 * relies on a constructor having run first.
	 */
	private static LayoutInflater inflater = null;

	public PhotoFolderAdapter(Context context) {
		super(context, R.layout.rowphotofolder);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old content, so every image, text and text style below is set
		// again on each call; a null thumbnail clears the image.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.rowphotofolder, null);
		PhotoFolder folder = (PhotoFolder) getItem(position);
		ImageView photo = (ImageView) convertView.findViewById(R.id.lastphoto);
		TextView pathandtotal = (TextView) convertView.findViewById(R.id.pathandtotal);
		TextView date = (TextView) convertView.findViewById(R.id.lastmodified);
		TextView fullpath = (TextView) convertView.findViewById(R.id.fullpath);
		Bitmap bitmap = folder.getThumbnail();
		if (bitmap != null)
			photo.setImageBitmap(bitmap);
		else
			photo.setImageDrawable(null);
		// Example: path /sdcard/DCIM/Camera with 12 photos shows "Camera (12)".
		pathandtotal.setText(new File(folder.getPath()).getName() + " ("
				+ folder.getPhotoCount() + ")");
		// The Date constructor reads lastModified as epoch milliseconds.
		date.setText(StatsReporter.formatDate("yyyy-MM-dd HH:mm", new Date(folder
				.getLastModified())));
		fullpath.setText(folder.getPath());
		if (folder.isSelected()) {
			pathandtotal.setTextColor(0xFFDDDD00);
			pathandtotal.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
		} else {
			pathandtotal.setTextColor(0xFFFFFFFF);
			pathandtotal.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		}
		return convertView;
	}

}
