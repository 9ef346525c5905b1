/*
 * Copies the avatar flag from a push-type-50 broadcast into the owning DetailDataActivity's
 * userInfo and ignores every other type.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 处理mqtt推送的广播信息
 */
public class DetailDataActivityMQTTBroadcastReceiver extends BroadcastReceiver {

    final DetailDataActivity activity;

    public DetailDataActivityMQTTBroadcastReceiver(DetailDataActivity detailDataActivity) {
        activity = detailDataActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Intents without the key read as -1 and fall to default.
        int msgType = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
        switch (msgType) {
            case 50:
                int icon = intent.getIntExtra("isIcon", 0);
                // userInfo stays null until a profile reply arrives, so an early broadcast is
                // dropped.
                if (activity.userInfo != null) {
                    activity.userInfo.getData().setIsIcon(icon);
                }
                break;
            default:
                break;
        }
    }

}
