package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The gallery of all pictures, done: the picked pictures (shrunk into the upload folder unless the
 * original box is ticked) go back as "paths", with "mode".
 */
class ShowPictureTask implements Runnable {

	private final SelectShowPictureActivity activity;

	ShowPictureTask(SelectShowPictureActivity activity) {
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
