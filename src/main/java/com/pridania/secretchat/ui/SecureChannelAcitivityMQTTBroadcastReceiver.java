/*
 * Refreshes the owning activity's channel list when a push broadcast arrives, and for one push
 * type first writes the channel state for the activity's clientId to the database.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

public class SecureChannelAcitivityMQTTBroadcastReceiver extends BroadcastReceiver {
	
	final SecureChannelAcitivity activity;
	
	public SecureChannelAcitivityMQTTBroadcastReceiver(SecureChannelAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent without this extra yields -1, which reaches the default branch and is ignored.
		int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
		switch (type) {
		case 70:
			// The write runs before the reload, so the reloaded list reflects the updated state.
			ContactDao.updateChannelState(DatabaseManager.getInstance().getWriteDatabase(), activity.clientId);
			// falls through to reload the list
		case 64:
			activity.loadChannelList();
			break;
		default:
			break;
		}
	}
}
