package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Answers yes to the event. */
class JoinYesClickListener implements View.OnClickListener {

    private final EventNewDetailActivity activity;

    JoinYesClickListener(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateUserStatus(activity.clientId, "yes");
    }
}
