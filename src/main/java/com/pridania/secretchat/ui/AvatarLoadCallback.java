package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import netlib.net.AsyncTaskLoaderImage;

/**
 * Puts the account's avatar in its view on the UI thread, if the view still shows that URL.
 */
class AvatarLoadCallback implements AsyncTaskLoaderImage.BitmapImageCallback {

	private final MyInviteCodeActivity activity;
	private final ImageView imageView;

	AvatarLoadCallback(MyInviteCodeActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(final Bitmap bitmap, final String tag) {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (bitmap != null && !bitmap.isRecycled()
						&& (imageView.getTag() == null || imageView.getTag().equals(tag))) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
	}
}
