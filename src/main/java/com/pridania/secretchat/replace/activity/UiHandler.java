package com.pridania.secretchat.replace.activity;

import android.os.Handler;
import android.os.Message;

/** Messages for the screen: 1 shows the event again, 2 reloads the comments, 3 reloads the users. */
class UiHandler extends Handler {

    private final EventNewDetailActivity activity;

    UiHandler(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.showEventDetail();
            break;
        case 2:
            activity.loadComments();
            break;
        case 3:
            activity.loadEventUsers();
            break;
        default:
            break;
        }
    }
}
