package com.pridania.secretchat.replace.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import netlib.net.AsyncTaskLoaderImage;

/** The avatar of the soonest event arrived: shown if the view still waits for that picture. */
class EventImageLoadCallback implements AsyncTaskLoaderImage.BitmapImageCallback {

	private final EventCenterActionView view;
	private final ImageView imageView;

	EventImageLoadCallback(EventCenterActionView view, ImageView imageView) {
		this.view = view;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(final Bitmap bitmap, final String tag) {
		imageView.post(new Runnable() {
			@Override
			public void run() {
				if (bitmap != null && (tag == null || tag.equals(imageView.getTag()))) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
	}
}
