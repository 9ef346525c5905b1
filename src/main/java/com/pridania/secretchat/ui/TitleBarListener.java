package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;

/**
 * SendExpActivity: send: the article needs a title and some text; its pictures go up one after
 * the other first (the last one's reply publishes it), or it is published at once.
 */
class TitleBarListener implements View.OnClickListener {

	private final SendExpActivity activity;

	TitleBarListener(SendExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.enabled) {
			return;
		}
		if (activity.titleEdit.getText().toString().trim().length() == 0) {
			Toast.makeText(activity, R.string.title_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity.contentEdit.getText().toString().trim().length() == 0) {
			Toast.makeText(activity, R.string.content_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.enabled = false;
		activity.retryCount = 0;
		activity.pendingCount = activity.imagePaths.size();
		if (activity.pendingCount == 0) {
			activity.sendDynamic();
		} else {
			activity.uploadImage(activity.imagePaths.get(0), 0);
		}
	}
}
