package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Answers no to the event. */
class JoinNoClickListener implements View.OnClickListener {

    private final EventNewDetailActivity activity;

    JoinNoClickListener(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateUserStatus(activity.clientId, "no");
    }
}
