/*
 * Broadcast receiver whose onReceive does nothing, so any broadcast delivered to it has no effect.
 */
package com.pridania.secretchat.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetstateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
