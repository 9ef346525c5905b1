package com.pridania.secretchat.ui.fragment;

import android.graphics.Bitmap;

import netlib.net.AsyncTaskLoaderImage;

/**
 * Shows the account's loaded avatar in the feed header, if the header still waits for that url.
 */
class IconLoadCallback implements AsyncTaskLoaderImage.BitmapImageCallback {

	final DynamicFragment fragment;

	IconLoadCallback(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onImageLoaded(final Bitmap bitmap, final String tag) {
		if (bitmap == null || fragment.avatarView == null) {
			return;
		}
		fragment.handler.post(new Runnable() {
			@Override
			public void run() {
				if (tag == null || tag.equals(fragment.avatarView.getTag())) {
					fragment.avatarView.setImageBitmap(bitmap);
				}
			}
		});
	}
}
