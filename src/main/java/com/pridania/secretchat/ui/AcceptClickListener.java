package com.pridania.secretchat.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Accepts the user's friend request. */
class AcceptClickListener implements View.OnClickListener {

    private final DetailDataActivity activity;

    AcceptClickListener(DetailDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DetailDataActivity.handleFriendRequest(activity, activity.friendId, 1);
    }
}
