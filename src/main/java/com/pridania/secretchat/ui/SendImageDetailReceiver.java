package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the picture preview on the push that closes the big picture screens (type 36).
 */
class SendImageDetailReceiver extends BroadcastReceiver {

	private final SendImageDetailActivity activity;

	SendImageDetailReceiver(SendImageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1) == 36) {
			activity.finish();
		}
	}
}
