package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicDetailCommentModel;

/** A page of comments arrived: the first replaces the list, later ones are added. */
class CommentGetSuccessListener implements Response.Listener<DynamicDetailCommentModel> {

    private final DynamicDetailActivity activity;
    private final boolean clear;

    CommentGetSuccessListener(DynamicDetailActivity activity, boolean clear) {
        this.activity = activity;
        this.clear = clear;
    }

    @Override
    public void onResponse(DynamicDetailCommentModel response) {
        if (!DynamicDetailRequest.answered(activity, response) || response.getData() == null) {
            return;
        }
        if (clear) {
            activity.commentModels.clear();
        }
        activity.commentModels.addAll(response.getData());
        activity.commentAdapter.setData(activity.commentModels);
    }
}
