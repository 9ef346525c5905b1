package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.ui.view.TipDialog;

/** NewFriendActivity: confirming the tip dialog opens the user search. */
class NewFriendSearchListener implements TipDialog.OnTipDialogClickListener {

    private final NewFriendActivity activity;

    NewFriendSearchListener(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void left() {
    }

    @Override
    public void right() {
        activity.startActivity(new Intent(activity, SearchFriendActivity.class));
    }
}
