package com.pridania.secretchat.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** MainActivity: message 1 carries the unread count (arg1) for the badge on the messages tab. */
class MainHandler extends Handler {

    private final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && activity.badgeText != null) {
            if (msg.arg1 > 0) {
                activity.badgeText.setText(msg.arg1 > 99 ? "99+" : String.valueOf(msg.arg1));
                activity.badgeText.setVisibility(View.VISIBLE);
            } else {
                activity.badgeText.setVisibility(View.GONE);
            }
        }
    }
}
