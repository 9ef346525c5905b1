package com.pridania.secretchat.ui;

import android.view.View;

/** MainActivity: the first tab button shows the fragment of type 0. */
class TabTwoClickListener implements View.OnClickListener {

    private final MainActivity activity;

    TabTwoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchFragment(0);
        activity.selectTab(0, true);
        activity.fetchUnreadCount();
    }
}
