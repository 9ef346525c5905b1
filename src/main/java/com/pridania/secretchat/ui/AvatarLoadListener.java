package com.pridania.secretchat.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import netlib.net.AsyncTaskLoaderImage;

/**
 * Puts a loaded avatar in its view on the UI thread, if the view still shows that URL (screens
 * that load one avatar: the QR code and the contact detail).
 */
class AvatarLoadListener implements AsyncTaskLoaderImage.BitmapImageCallback {

	private final Activity activity;
	private final ImageView imageView;

	AvatarLoadListener(Activity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(final Bitmap bitmap, final String tag) {
		activity.runOnUiThread(new Runnable() {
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
