package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.File;

import netlib.net.AsyncTaskLoaderImage;

/**
 * ShareDynamicActivity: the pictures of an article's HTML: a cached one at once, else an empty
 * one while it loads, and the text is set again once it has.
 */
class ShareHtmlImageGetter implements Html.ImageGetter {

	private final ShareDynamicActivity activity;
	private final TextView textView;
	private final boolean isHtml;
	private final String text;

	ShareHtmlImageGetter(ShareDynamicActivity activity, TextView textView, boolean isHtml, String text) {
		this.activity = activity;
		this.textView = textView;
		this.isHtml = isHtml;
		this.text = text;
	}

	@Override
	public Drawable getDrawable(String source) {
		File file = AsyncTaskLoaderImage.getInstance(activity).getFileAbsolutePath(source);
		Bitmap bitmap = file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
		if (bitmap != null) {
			BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
			drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			return drawable;
		}
		AsyncTaskLoaderImage.getInstance(activity).loadAsync(activity.TAG, source, new AsyncTaskLoaderImage.BitmapImageCallback() {
			@Override
			public void onImageLoaded(Bitmap loaded, String tag) {
				if (loaded == null) {
					return;
				}
				activity.handler.post(new Runnable() {
					@Override
					public void run() {
						activity.setHtmlContent(isHtml, textView, text);
					}
				});
			}
		});
		ColorDrawable empty = new ColorDrawable(Color.TRANSPARENT);
		empty.setBounds(0, 0, 1, 1);
		return empty;
	}
}
