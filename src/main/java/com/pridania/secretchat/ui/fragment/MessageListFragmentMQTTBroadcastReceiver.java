/*
 * Refreshes MessageListFragment when an MQTT push broadcast arrives. onReceive reads the push type
 * extra; most of the listed codes call the fragment's loadMessages, while code 64 hands a
 * ClearFilesTask built around this receiver to an executor from ThreadManager. Unlisted codes are
 * ignored.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridania.secretchat.ui.util.ThreadManager;

public class MessageListFragmentMQTTBroadcastReceiver extends BroadcastReceiver
{

    /**
     * Set once in the constructor; every case acts through this reference.
     */
    final MessageListFragment fragment;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing extra reads as -1, which matches no case, so such a broadcast does nothing.
        int i = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
        switch(i)
        {
        case 21: // a pushed message was stored (MQTTService)
        case 48:
            fragment.loadMessages();
            break;

        case 247: 
            fragment.loadMessages();
            break;

        case 52:
            fragment.loadMessages();
            break;

        case 64:
            Context fragmentContext = fragment.context;
            // The task is given this receiver rather than the fragment. It is run by the executor
            // from ThreadManager.a().c() instead of inline in onReceive.
            ClearFilesTask clearfilestask = new ClearFilesTask(this);
            ThreadManager.a().c().execute(clearfilestask);
            break;

        case 43:
            fragment.loadMessages();
            break;

        case 63:
            fragment.loadMessages();
            break;

        case 200: 
            fragment.loadMessages();
            break;

        case 151: 
            fragment.loadMessages();
            break;

        case 129: 
            fragment.loadMessages();
            break;
        }
    }

    public MessageListFragmentMQTTBroadcastReceiver( MessageListFragment messagelistfragment)
    {
        
        super();
        fragment = messagelistfragment;
    }
}
