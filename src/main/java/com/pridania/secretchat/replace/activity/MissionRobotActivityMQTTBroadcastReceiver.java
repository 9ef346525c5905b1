/*
 * Reloads the mission list when an MQTT push broadcast of type 247 arrives, by calling both of the
 * activity's loaders; any other type is ignored.
 */
package com.pridania.secretchat.replace.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MissionRobotActivityMQTTBroadcastReceiver extends BroadcastReceiver {
    final MissionRobotActivity activity;

    public MissionRobotActivityMQTTBroadcastReceiver(MissionRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as -1 and falls to the default branch.
        int pushType = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
        switch (pushType) {
            case 247:
                activity.loadLocalMissions();
                activity.loadRemoteMissions();
                break;
            default:
                break;
        }
    }
}
