package com.pridania.secretchat.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The bottom button (type 4 callers) opens the add-friend screen for the user. */
class BottomButtonClickListener implements View.OnClickListener {

    private final DetailDataActivity activity;

    BottomButtonClickListener(DetailDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddFriendActivity.class);
        intent.putExtra("id", activity.friendId);
        intent.putExtra("nickName", activity.nickName);
        activity.startActivity(intent);
    }
}
