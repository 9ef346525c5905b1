package com.pridania.secretchat.ui.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import netlib.net.AsyncTaskLoaderImage;

/**
 * Shows the banner's loaded avatar, if the view still waits for that url.
 */
class AvatarLoadCallback implements AsyncTaskLoaderImage.BitmapImageCallback {

	final EventCenterFragment fragment;
	final ImageView view;

	AvatarLoadCallback(EventCenterFragment fragment, ImageView view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onImageLoaded(final Bitmap bitmap, final String tag) {
		if (bitmap == null) {
			return;
		}
		fragment.handler.post(new Runnable() {
			@Override
			public void run() {
				if (tag == null || tag.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			}
		});
	}
}
