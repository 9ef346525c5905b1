package com.pridania.secretchat.ui;

import android.database.Cursor;
import android.provider.MediaStore;

import com.pridania.secretchat.service.model.ShowPictureModel;
import com.pridania.secretchat.ui.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture picker's pictures: the camera cell first (the add-image marker), then the phone's
 * pictures from the media store, newest first, the chosen ones checked.
 */
class SendExpLoadPicturesTask implements Runnable {

	private final SendExpSelectPicActivity activity;

	SendExpLoadPicturesTask(SendExpSelectPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final List<ShowPictureModel> list = new ArrayList<ShowPictureModel>();
		list.add(new ShowPictureModel(EditSelectPicActivity.addImageMarker, false));
		try {
			Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] {MediaStore.Images.ImageColumns.DATA}, null, null,
					MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					if (path != null && new File(path).exists()) {
						list.add(new ShowPictureModel(path, activity.selectedPaths.contains(path)));
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			LogUtil.log(e.toString());
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.pictures.clear();
				activity.pictures.addAll(list);
				activity.picAdapter.setPictures(activity.pictures);
			}
		});
	}
}
