package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Shows the user tab. */
class ContactClickListener implements View.OnClickListener {

    private final EventNewDetailActivity activity;

    ContactClickListener(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentTab = 0;
        activity.showTab(0);
    }
}
