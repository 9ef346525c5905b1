package com.pridania.secretchat.ui;

import android.view.View;

/** The upvote button: upvotes the dynamic, or takes the upvote back. */
class UpvoteClickListener implements View.OnClickListener {

    private final DynamicDetailActivity activity;

    UpvoteClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dynamicModel != null) {
            DynamicDetailActivity.toggleUpvote(activity, activity.dynamicModel);
        }
    }
}
