package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.pridania.secretchat.ui.util.ImageFileUtil;

import java.io.File;

/**
 * Returns the checked picture's path under "data"; without "full image" a smaller copy is made
 * under the upload path first.
 */
class PhonePictureSendTask implements Runnable {

	private final ShowPhonePictureActivity activity;

	PhonePictureSendTask(ShowPhonePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int index = activity.selectedIndex;
		if (index < 0 || index >= activity.pictures.size()) {
			return;
		}
		String path = activity.pictures.get(index).getPath();
		if (!activity.fullStateBox.isChecked() && activity.uploadPath != null) {
			try {
				Bitmap bitmap = ImageFileUtil.decodeBitmap(path);
				if (bitmap != null) {
					new File(activity.uploadPath).mkdirs();
					String target = activity.uploadPath + File.separator + new File(path).getName();
					if (ImageFileUtil.saveBitmap(bitmap, target)) {
						path = target;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		final String result = path;
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.putExtra("data", result);
				intent.putExtra("fullState", activity.fullStateBox.isChecked());
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		});
	}
}
