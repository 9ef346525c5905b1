package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Shows the user tab. */
class MembersClickListener implements View.OnClickListener {

    private final EventNewDetailActivity activity;

    MembersClickListener(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentTab = 0;
        activity.showTab(0);
    }
}
