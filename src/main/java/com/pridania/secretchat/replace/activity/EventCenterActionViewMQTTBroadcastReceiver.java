package com.pridania.secretchat.replace.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EventCenterActionViewMQTTBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
		switch(type)
		{
		case 228:
			actionView.refreshTop();
			break;

		default:
            return;

		case 200:
		case 201:
			actionView.isRefreshing = true;
			actionView.pageIndex = -1;
			EventCenterActionView.loadEventsAsync(actionView);
			break;
		case 127:
		case 158:
		case 2424:
			actionView.isRefreshing = false;
			EventCenterActionView.loadEventsAsync(actionView);
			break;
		}
	}

	EventCenterActionView actionView;

}
