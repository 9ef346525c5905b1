/*
 * Passes the app's internal broadcasts to MyFileKuActivity. Only push type 161 acts, and it
 * reloads the cloud file lists; any other value, including a missing extra that reads as -1, is
 * ignored.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyFileKuActivityMQTTBroadcastReceiver extends BroadcastReceiver {
    final MyFileKuActivity activity;

    public MyFileKuActivityMQTTBroadcastReceiver(MyFileKuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        int result = intent.getIntExtra(
                "mqtt_broadcast_pridania_push_type_key", -1);
        switch (result) {
            case 161: {
                // Runs on the main thread by default, which gives the Handler created in
                // loadNetFiles a Looper.
                activity.loadNetFiles();
            }
            break;
            default:
                break;
        }
    }
}
