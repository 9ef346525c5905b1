/*
 * Routes broadcasts to one EventPublishList by the integer type extra: 134 passes a progress value
 * for an event to the adapter, 2928 reloads the list, and 137 resets an event's progress to "0".
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EventPublishListMQTTBroadcastReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing type reads as -1 and falls to the default case, doing nothing.
        int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
        switch(type)
        {
        case 134:
            String value = intent.getStringExtra("progress");
            String eventId = intent.getStringExtra("event_id");
            if(activity.adapter != null)
                activity.adapter.updateProgress(value, eventId);
            break;

        case 2928: 
            EventPublishList.refreshEvents(activity);
            break;

        case 137: 
            // Type 137 reads its id from the "evendid" key, not from "event_id" as type 134 does.
            String evendid = intent.getStringExtra("evendid");
            if(activity.adapter != null)
                activity.adapter.updateProgress("0", evendid);
            break;

        default:
            break;
        }
    }

    final EventPublishList activity;

    public EventPublishListMQTTBroadcastReceiver(EventPublishList activity1)
    {
        super();
        activity = activity1;
    }
}
