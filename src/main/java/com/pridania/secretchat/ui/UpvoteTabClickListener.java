package com.pridania.secretchat.ui;

import android.view.View;

/** The upvotes tab: shows its list (loaded on its first showing). */
class UpvoteTabClickListener implements View.OnClickListener {

    private final DynamicDetailActivity activity;

    UpvoteTabClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(0);
    }
}
