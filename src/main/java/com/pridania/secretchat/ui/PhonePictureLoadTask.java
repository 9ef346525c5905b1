package com.pridania.secretchat.ui;

import android.database.Cursor;
import android.provider.MediaStore;

import com.pridania.secretchat.service.model.ShowPictureModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the phone's images (newest first) and shows them in the grid.
 */
class PhonePictureLoadTask implements Runnable {

	private final ShowPhonePictureActivity activity;

	PhonePictureLoadTask(ShowPhonePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final List<ShowPictureModel> found = new ArrayList<ShowPictureModel>();
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				found.add(new ShowPictureModel(cursor.getString(0), false));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.pictures = found;
				activity.pictureAdapter.setPictures(activity.pictures);
			}
		});
	}
}
