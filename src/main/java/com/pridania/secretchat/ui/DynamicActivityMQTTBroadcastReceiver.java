/*
 * Drops entries from an activity's shared dynamic list when a type-212 push broadcast names their
 * id, then refreshes its adapter.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//广播接收者
public class DynamicActivityMQTTBroadcastReceiver extends BroadcastReceiver {
    final DynamicActivity activity;
	public DynamicActivityMQTTBroadcastReceiver(DynamicActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra yields -1, which falls to the default case and does nothing.
		int pushType = intent.getIntExtra(
				"mqtt_broadcast_pridania_push_type_key", -1);
		switch (pushType) {
		case 212:
			String id = intent.getStringExtra("dynamicId");
			for (int i = 0; i < this.activity.dynamicList.size(); i++) {
				if (id.equals(this.activity.dynamicList.get(i).getId())) {
					this.activity.dynamicList.remove(i);
					// Stepping back re-checks the slot the next element shifted into, so adjacent
					// duplicates are all removed.
					i--;
				}

			}
			this.activity.adapter.setData(this.activity.dynamicList);
			break;

		default:
			break;
		}

	}

}
