package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pridania.secretchat.ui.util.ImageClipUtil;

/**
 * The chat background picture was loaded: it fills the background view.
 */
class ChattingImageLoadListener implements ImageClipUtil.LoadCallback {

	private final ChattingActivity activity;
	private final ImageView imageView;

	ChattingImageLoadListener(ChattingActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onLoaded(String path, ImageView view, Bitmap bitmap) {
		if (bitmap != null && !activity.isFinishing()) {
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageBitmap(bitmap);
		}
	}
}
