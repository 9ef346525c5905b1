package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the picture preview when a push sends the app back to the message list (type 200).
 */
class PreviewBroadcastReceiver extends BroadcastReceiver {

	private final PreviewPicActivity activity;

	PreviewBroadcastReceiver(PreviewPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1) == 200) {
			activity.finish();
		}
	}
}
