package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import netlib.net.AsyncTaskLoaderImage;

/**
 * ShareDynamicActivity: the shared post's picture, loaded: shown on the main thread if the view
 * still waits for this address (its tag).
 */
class ShareImageLoadCallback implements AsyncTaskLoaderImage.BitmapImageCallback {

	private final ShareDynamicActivity activity;
	private final ImageView imageView;

	ShareImageLoadCallback(ShareDynamicActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(final Bitmap bitmap, final String tag) {
		if (bitmap == null) {
			return;
		}
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (tag != null && tag.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
	}
}
