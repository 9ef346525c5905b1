package com.pridania.secretchat.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the image store while a secure message is shown: a new image (a screenshot) is reported
 * to the screen's handler.
 */
class DetailContentObserver extends ContentObserver {

	/** The message the handler gets when an image was added. */
	static final int IMAGE_ADDED = 1;

	private final Context context;
	private final SecureMsgDetailActivity activity;
	private final Handler handler;

	DetailContentObserver(Context context, SecureMsgDetailActivity activity, Handler handler) {
		super(handler);
		this.context = context;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (!activity.isFinishing()) {
			handler.sendEmptyMessage(IMAGE_ADDED);
		}
	}
}
