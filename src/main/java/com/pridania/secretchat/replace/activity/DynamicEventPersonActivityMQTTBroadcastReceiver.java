package com.pridania.secretchat.replace.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DynamicEventPersonActivityMQTTBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		switch(intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1))
		{
		default:
			return;

		case 212:
			String id = intent.getStringExtra("dynamicId");
			int i = 0;
			do
			{
				if(i >= activity.dynamics.size())
				{
					activity.dynamicAdapter.setData(activity.dynamics);
					return;
				}
				if(id.equals(activity.dynamics.get(i).getId()))
				{
					activity.dynamics.remove(i);
					i--;
				}
				i++;
			} while(true);
		}
	}

	final DynamicEventPersonActivity activity;

	public DynamicEventPersonActivityMQTTBroadcastReceiver(DynamicEventPersonActivity activity)
	{
		super();
		this.activity = activity;
	}
}
