package com.pridania.secretchat.ui;

import android.view.View;

/** MainActivity: the second tab button shows the fragment of type 1. */
class TabThreeClickListener implements View.OnClickListener {

    private final MainActivity activity;

    TabThreeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchFragment(1);
        activity.selectTab(1, true);
    }
}
