package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import netlib.net.AsyncTaskLoaderImage;

/**
 * A picture loaded by AsyncTaskLoaderImage, handed on on the main thread: onLoaded with the
 * picture, or onError when there is none.
 */
abstract class AsyncImageHandler implements AsyncTaskLoaderImage.BitmapImageCallback {

	private final Handler main = new Handler(Looper.getMainLooper());

	public abstract void onLoaded(Bitmap bitmap, String url, int type);

	public abstract void onError(Bitmap bitmap);

	public abstract void onProgress(int progress);

	@Override
	public void onImageLoaded(final Bitmap bitmap, final String tag) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (bitmap != null) {
					onLoaded(bitmap, tag, 0);
				} else {
					onError(null);
				}
			}
		});
	}
}
