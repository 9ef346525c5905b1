package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.DynamicUpdateModel;

/**
 * The upvote went through: the dynamic's flag and count turn, the button and the tab follow, the
 * lists hear of it (push 211) and the upvote list is loaded again.
 */
class UpvoteUpdateSuccessListener implements Response.Listener<DynamicUpdateModel> {

    private final DynamicDetailActivity activity;
    private final DynamicDetailModel model;

    UpvoteUpdateSuccessListener(DynamicDetailActivity activity, DynamicDetailModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onResponse(DynamicUpdateModel response) {
        if (!DynamicDetailRequest.answered(activity, response)) {
            return;
        }
        boolean upvoted = model.getIsUpvote() != 1;
        model.setIsUpvote(upvoted ? 1 : 0);
        model.setUpvoteCount(Math.max(0, model.getUpvoteCount() + (upvoted ? 1 : -1)));
        activity.upvoteButton.setSelected(upvoted);
        activity.refreshCounts(1);
        activity.sendUpdateBroadcast(model);
        activity.upvoteFirstLoad = true;
        if (activity.selectedTab == 0) {
            activity.selectTab(0);
        }
    }
}
