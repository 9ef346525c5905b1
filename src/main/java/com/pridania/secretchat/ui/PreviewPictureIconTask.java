package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;

/** The one-picture preview for a new avatar: a square cut of the picture on screen goes back as "path". */
class PreviewPictureIconTask implements Runnable {

	private final ShowPictureActivity activity;

	PreviewPictureIconTask(ShowPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String source = PreviewPicking.shown(activity).get(activity.currentIndex).getPath();
		final String path = PictureFiles.shrink(source, activity.uploadPath, PictureFiles.ICON_SIDE, true);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				Intent data = new Intent();
				data.putExtra("path", path);
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}
		});
	}
}
