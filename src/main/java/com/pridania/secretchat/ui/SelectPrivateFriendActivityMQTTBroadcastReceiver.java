/*
 * Broadcast receiver that SelectPrivateFriendActivity registers for the app's MQTT intent filter;
 * it holds that activity, and its onReceive only reads the push type extra, which defaults to -1.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SelectPrivateFriendActivityMQTTBroadcastReceiver extends BroadcastReceiver {

	final SelectPrivateFriendActivity activity;

	public SelectPrivateFriendActivityMQTTBroadcastReceiver(SelectPrivateFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The push type is read but not acted on.
		intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
	}
}
