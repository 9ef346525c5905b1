package com.pridania.secretchat.ui.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import netlib.net.AsyncTaskLoaderImage;

/**
 * Shows the account's loaded avatar in the personal centre.
 */
class PersonalAvatarLoadCallback implements AsyncTaskLoaderImage.BitmapImageCallback {

	final PersonalCenterFragment fragment;
	final ImageView view;

	PersonalAvatarLoadCallback(PersonalCenterFragment fragment, ImageView view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onImageLoaded(final Bitmap bitmap, String tag) {
		if (bitmap == null || view == null) {
			return;
		}
		fragment.handler.post(new Runnable() {
			@Override
			public void run() {
				view.setImageBitmap(bitmap);
			}
		});
	}
}
