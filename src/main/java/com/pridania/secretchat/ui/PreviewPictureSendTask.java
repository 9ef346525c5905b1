package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * The one-picture preview, done: the picked picture (shrunk into the upload folder unless the full
 * picture is asked for) goes back as "path", with "fullState".
 */
class PreviewPictureSendTask implements Runnable {

	private final ShowPictureActivity activity;

	PreviewPictureSendTask(ShowPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int index = activity.checkedIndex >= 0 ? activity.checkedIndex : activity.currentIndex;
		String source = PreviewPicking.shown(activity).get(index).getPath();
		final boolean full = activity.fullStateBox.isChecked();
		final String path = full ? source : PictureFiles.shrink(source, activity.uploadPath, PictureFiles.MAX_SIDE, false);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				Intent data = new Intent();
				data.putExtra("path", path);
				data.putExtra("fullState", full);
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}
		});
	}
}
