package com.pridania.secretchat.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Calls the user's number once the profile is loaded. */
class CallClickListener implements View.OnClickListener {

    private final DetailDataActivity activity;

    CallClickListener(DetailDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userInfo != null && activity.userInfo.getData() != null) {
            DetailDataActivity.callPhone(activity);
        }
    }
}
