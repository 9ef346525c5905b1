package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.pridania.secretchat.ui.util.ImageFileUtil;

import java.io.File;

/**
 * New icon: the checked picture is copied under the upload path and that path is returned under "data".
 */
class PhonePictureIconTask implements Runnable {

	private final ShowPhonePictureActivity activity;

	PhonePictureIconTask(ShowPhonePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int index = activity.selectedIndex;
		if (index < 0 || index >= activity.pictures.size()) {
			return;
		}
		String path = activity.pictures.get(index).getPath();
		try {
			Bitmap bitmap = ImageFileUtil.decodeBitmap(path);
			if (bitmap != null && activity.uploadPath != null) {
				new File(activity.uploadPath).mkdirs();
				String target = activity.uploadPath + File.separator + "icon_" + System.currentTimeMillis() + ".jpg";
				if (ImageFileUtil.saveBitmap(bitmap, target)) {
					path = target;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String result = path;
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.putExtra("data", result);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		});
	}
}
