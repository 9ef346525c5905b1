package com.pridania.secretchat.ui;

import android.content.Intent;

/**
 * A new message of the channel was pushed: it is fetched from the server and kept, then the
 * screen is told as a push of type 63 (messages stored) tells it, so it reads the list again.
 */
class ChatRefreshTask implements Runnable {

	private final SecureMsgAcitivity activity;

	ChatRefreshTask(SecureMsgAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (ChannelMessagesRequest.fetchAndSave(activity.getApplicationContext(), activity.clientId, activity.channelId) > 0) {
			Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
			intent.putExtra("mqtt_broadcast_pridania_push_type_key", 63);
			activity.sendBroadcast(intent);
		}
	}
}
