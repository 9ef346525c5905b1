package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Shows the comment tab. */
class CommentAreaClickListener implements View.OnClickListener {

    private final EventNewDetailActivity activity;

    CommentAreaClickListener(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentTab = 1;
        activity.showTab(1);
    }
}
