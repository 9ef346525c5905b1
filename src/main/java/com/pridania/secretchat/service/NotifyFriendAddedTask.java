package com.pridania.secretchat.service;

import android.content.Context;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.util.ConfigManager;

/**
 * MQTTService: someone asked to be friends (addFriend): a notification "NAME wants to add you as a
 * friend", with the default notice sound.
 */
final class NotifyFriendAddedTask implements Runnable {

    private final MQTTService service;
    private final String nickName;

    NotifyFriendAddedTask(MQTTService service, String nickName) {
        this.service = service;
        this.nickName = nickName;
    }

    @Override
    public void run() {
        Context context = service.getApplicationContext();
        String voicePath = context.getSharedPreferences("defaultVoice", Context.MODE_PRIVATE)
                .getString("defaultVoice", "notification_sound.wav");
        String name = nickName == null ? "" : nickName;
        ConfigManager.getInstance(context).showNotification(service, context.getString(R.string.app_name),
                name + " " + context.getString(R.string.push_friend_request), name, "", 1, false, voicePath);
    }
}
