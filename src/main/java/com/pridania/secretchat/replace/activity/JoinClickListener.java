package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Answers yes to the event. */
class JoinClickListener implements View.OnClickListener {

    private final EventNewDetailActivity activity;

    JoinClickListener(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.canClick) {
            activity.updateUserStatus(activity.clientId, "yes");
        }
    }
}
