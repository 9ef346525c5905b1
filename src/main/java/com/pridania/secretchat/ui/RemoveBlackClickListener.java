package com.pridania.secretchat.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Takes the user off the blacklist. */
class RemoveBlackClickListener implements View.OnClickListener {

    private final DetailDataActivity activity;

    RemoveBlackClickListener(DetailDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.removeFromBlack();
    }
}
