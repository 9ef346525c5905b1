package com.pridania.secretchat.ui;

import android.view.View;

/** The comments tab: shows its list (loaded on its first showing). */
class CommentTabClickListener implements View.OnClickListener {

    private final DynamicDetailActivity activity;

    CommentTabClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(2);
    }
}
