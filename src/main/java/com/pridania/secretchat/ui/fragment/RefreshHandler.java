package com.pridania.secretchat.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The message list's main-thread handler: 0 redraws the list from its records, 1 reloads them.
 */
class RefreshHandler extends Handler {

	final MessageListFragment fragment;

	RefreshHandler(MessageListFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.refreshAdapter();
			break;
		case 1:
			fragment.loadMessages();
			break;
		default:
			break;
		}
	}
}
