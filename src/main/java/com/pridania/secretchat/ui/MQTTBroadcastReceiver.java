/*
 * Receives the app's broadcasts for the group settings screen. Only push type 52, a group
 * announcement, is acted on; a missing type reads as -1 and is ignored.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridania.secretchat.R;

public class MQTTBroadcastReceiver extends BroadcastReceiver {
	final ChatDetailGroupActivity hostActivity;

	public MQTTBroadcastReceiver(ChatDetailGroupActivity activty) {
		this.hostActivity = activty;

	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		int what = intent.getIntExtra(
				"mqtt_broadcast_pridania_push_type_key", -1);
		switch (what) {
		
		case 52: {
			String groupId = intent.getStringExtra("groupId");
			String notice = intent.getStringExtra("msg");
			// Only announcements for the open group are shown, in a dialog that cannot be
			// dismissed by cancelling.
			if(groupId.equals(hostActivity.groupId)){
			hostActivity.noticeDialog.setCancelable(false);
			hostActivity.noticeDialog.showDialog(hostActivity.getResources().
					getString(R.string.announcement), notice, true,false);
			}
			break;
		}
		
		default:
			break;
		}
	}

}
