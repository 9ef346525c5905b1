package com.pridania.secretchat.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the chat with the user. */
class ChatClickListener implements View.OnClickListener {

    private final DetailDataActivity activity;

    ChatClickListener(DetailDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openChat();
    }
}
