package com.pridania.secretchat.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pridania.secretchat.R;

/** A screenshot was taken of the secure message: the user is reminded that it is confidential. */
class DetailHandler extends Handler {

	private final SecureMsgDetailActivity activity;

	DetailHandler(SecureMsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == DetailContentObserver.IMAGE_ADDED && !activity.isFinishing()) {
			Toast.makeText(activity, R.string.secure_msg_screenshot, Toast.LENGTH_SHORT).show();
		}
	}
}
