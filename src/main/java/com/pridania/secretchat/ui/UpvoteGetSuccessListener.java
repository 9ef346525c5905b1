package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicDetailUpvoteModel;

/** A page of upvotes arrived: the first replaces the list, later ones are added. */
class UpvoteGetSuccessListener implements Response.Listener<DynamicDetailUpvoteModel> {

    private final DynamicDetailActivity activity;
    private final boolean clear;

    UpvoteGetSuccessListener(DynamicDetailActivity activity, boolean clear) {
        this.activity = activity;
        this.clear = clear;
    }

    @Override
    public void onResponse(DynamicDetailUpvoteModel response) {
        if (!DynamicDetailRequest.answered(activity, response) || response.getData() == null) {
            return;
        }
        if (clear) {
            activity.upvoteAdapter.setData(response.getData());
        } else {
            activity.upvoteAdapter.addData(response.getData());
        }
    }
}
