package com.pridania.secretchat.ui;

import android.view.View;

/** MainActivity: the third tab button shows the fragment of type 3. */
class TabFourClickListener implements View.OnClickListener {

    private final MainActivity activity;

    TabFourClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchFragment(3);
        activity.selectTab(3, true);
    }
}
