package com.pridania.secretchat.ui;

import android.os.Handler;
import android.os.Message;

/** Message 0: the event to change was read; it is shown on the screen. */
class CreateEventHandler extends Handler {

	private final CreateEvent activity;

	CreateEventHandler(CreateEvent activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && !activity.isFinishing()) {
			CreateEvent.showEventData(activity);
		}
	}
}
