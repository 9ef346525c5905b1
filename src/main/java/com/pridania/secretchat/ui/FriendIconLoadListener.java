package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import netlib.net.AsyncTaskLoaderImage;

/** The friend's icon was loaded: it is shown in the settings screen's avatar, on the main thread. */
class FriendIconLoadListener implements AsyncTaskLoaderImage.BitmapImageCallback {

	private final FriendDataSetActivity activity;
	private final ImageView view;

	FriendIconLoadListener(FriendDataSetActivity activity, ImageView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onImageLoaded(final Bitmap bitmap, String tag) {
		if (bitmap == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.setImageBitmap(bitmap);
			}
		});
	}
}
