package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The picture picker's close notice (com.pridania.secretchat.close_select_activity): closes it. */
class SendExpCloseReceiver extends BroadcastReceiver {

	private final SendExpSelectPicActivity activity;

	SendExpCloseReceiver(SendExpSelectPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
