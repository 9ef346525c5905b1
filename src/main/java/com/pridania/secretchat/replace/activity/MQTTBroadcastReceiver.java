/*
 * Routes app-internal MQTT broadcasts to the event detail screen it holds, using the integer push
 * type in the intent. By type, it refreshes reminder state, reloads comments or members when the
 * event id matches, posts message 5 to the screen's handler, or finishes the screen.
 */
package com.pridania.secretchat.replace.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridania.secretchat.ui.util.LogUtil;

// mqtt消息处理
public class MQTTBroadcastReceiver extends BroadcastReceiver {
    final EventNewDetailActivity activity;

    public MQTTBroadcastReceiver(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing push type reads as -1 and falls through to default.
        int pushType = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
        switch (pushType) {
        case 2:
            activity.refreshReminderState();
            break;
        case 139:
            LogUtil.debug("收到新评论-=====>");
            String eventid = intent.getStringExtra("eventid");
            if (eventid != null && activity.eventId.equals(eventid)) {
                activity.refreshComments();
            }
            break;
        case 142:
            String type = intent.getStringExtra("type");
            // Type "0" posts message 5 instead of refreshing comments.
            if ("0".equals(type)) {
                activity.uiHandler.sendEmptyMessage(5);
                return;
            }
            activity.refreshComments();
            break;
        case 224:
            String id = intent.getStringExtra("eventid");
            if (id != null && activity.eventId.equals(id)) {
                activity.loadEventUsers();
            }
            break;
        case 229:
            activity.finish();
            break;
        case 2928:
            activity.uiHandler.sendEmptyMessage(5);
            break;
        default:
            break;
        }
    }
}
