package com.pridania.secretchat.ui;

import android.view.View;

/** The collect button: collects the dynamic, or drops its collection. */
class CollectionClickListener implements View.OnClickListener {

    private final DynamicDetailActivity activity;

    CollectionClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dynamicModel != null) {
            DynamicDetailActivity.toggleCollection(activity, activity.dynamicModel.getId());
        }
    }
}
