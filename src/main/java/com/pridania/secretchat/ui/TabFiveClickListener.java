package com.pridania.secretchat.ui;

import android.view.View;

/** MainActivity: the fourth tab button shows the fragment of type 15. */
class TabFiveClickListener implements View.OnClickListener {

    private final MainActivity activity;

    TabFiveClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchFragment(15);
        activity.selectTab(15, true);
    }
}
