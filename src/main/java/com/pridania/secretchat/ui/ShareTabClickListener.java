package com.pridania.secretchat.ui;

import android.view.View;

/** The shares tab: shows its list (loaded on its first showing). */
class ShareTabClickListener implements View.OnClickListener {

    private final DynamicDetailActivity activity;

    ShareTabClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(1);
    }
}
