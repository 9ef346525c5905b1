package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicDetailUpvoteModel;

/** A page of shares arrived: the first replaces the list, later ones are added. */
class ShareGetSuccessListener implements Response.Listener<DynamicDetailUpvoteModel> {

    private final DynamicDetailActivity activity;
    private final boolean clear;

    ShareGetSuccessListener(DynamicDetailActivity activity, boolean clear) {
        this.activity = activity;
        this.clear = clear;
    }

    @Override
    public void onResponse(DynamicDetailUpvoteModel response) {
        if (!DynamicDetailRequest.answered(activity, response) || response.getData() == null) {
            return;
        }
        if (clear) {
            activity.shareList.clear();
        }
        activity.shareList.addAll(response.getData());
        activity.shareListCache.clear();
        activity.shareListCache.addAll(activity.shareList);
        activity.shareAdapter.setData(activity.shareList);
    }
}
