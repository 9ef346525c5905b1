package com.pridania.secretchat.ui;

import android.view.View;

/** MainActivity: the fifth tab button shows the fragment of type 14. */
class TabOneClickListener implements View.OnClickListener {

    private final MainActivity activity;

    TabOneClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchFragment(14);
        activity.selectTab(14, true);
    }
}
