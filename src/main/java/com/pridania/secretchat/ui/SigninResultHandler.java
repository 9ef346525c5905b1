package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 1001: the auto-login was saved; the main screen opens as a new task.
 */
class SigninResultHandler extends Handler {

	private final SigninResultActivity activity;

	SigninResultHandler(SigninResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1001) {
			Intent intent = new Intent(activity, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
