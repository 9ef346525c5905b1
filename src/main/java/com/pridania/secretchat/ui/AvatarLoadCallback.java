package com.pridania.secretchat.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import netlib.net.AsyncTaskLoaderImage;

/**
 * Puts a loaded avatar in its view on the screen's main thread, if the view still shows that URL
 * (the account's avatar of MyInviteCodeActivity and SynchronousActivity, the inviter's of
 * ShowInvitationCodeActivity).
 */
class AvatarLoadCallback implements AsyncTaskLoaderImage.BitmapImageCallback {

	private final Handler handler;
	private final ImageView imageView;

	AvatarLoadCallback(Activity activity, ImageView imageView) {
		this.handler = new Handler(activity.getMainLooper());
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(final Bitmap bitmap, final String tag) {
		handler.post(new Runnable() {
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
