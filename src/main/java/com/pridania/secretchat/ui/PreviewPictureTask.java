package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The preview of the picked pictures, done: the pictures still picked (shrunk into the upload
 * folder unless the original box is ticked) go back as "paths", with "mode".
 */
class PreviewPictureTask implements Runnable {

	private final SelectPreviewActivity activity;

	PreviewPictureTask(SelectPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final ArrayList<String> paths = PictureSelection.prepare(activity.pictureModel.getPaths(), activity.uploadPath, activity.mode == 1);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				Intent data = new Intent();
				data.putStringArrayListExtra("paths", paths);
				data.putExtra("mode", activity.mode);
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}
		});
	}
}
