package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicCountNumModel;

/** The server's counts of the dynamic arrived: the tabs show them. */
class CountNumSuccessListener implements Response.Listener<DynamicCountNumModel> {

    private final DynamicDetailActivity activity;

    CountNumSuccessListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(DynamicCountNumModel response) {
        if (response == null || response.getCode() != 0 || activity.dynamicModel == null) {
            return;
        }
        activity.dynamicModel.setUpvoteCount(response.getUpvoteCount());
        activity.dynamicModel.setShareCount(response.getShareCount());
        activity.dynamicModel.setCommentCount(response.getCommentCount());
        activity.refreshCounts(1);
    }
}
