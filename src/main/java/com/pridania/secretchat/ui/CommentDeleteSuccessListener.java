package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.beans.dynamic.DynamicCommentModel;
import com.pridania.secretchat.service.model.DynamicUpdateModel;

import java.util.Iterator;

/** The comment was deleted: it leaves the list and the count, and the lists hear of it (push 211). */
class CommentDeleteSuccessListener implements Response.Listener<DynamicUpdateModel> {

    private final DynamicDetailActivity activity;
    private final String commentId;

    CommentDeleteSuccessListener(DynamicDetailActivity activity, String commentId) {
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public void onResponse(DynamicUpdateModel response) {
        if (!DynamicDetailRequest.answered(activity, response)) {
            return;
        }
        for (Iterator<DynamicCommentModel> it = activity.commentModels.iterator(); it.hasNext();) {
            if (commentId.equals(it.next().getCommentId())) {
                it.remove();
            }
        }
        activity.commentAdapter.setData(activity.commentModels);
        activity.dynamicModel.setCommentCount(Math.max(0, activity.dynamicModel.getCommentCount() - 1));
        activity.refreshCounts(1);
        activity.sendUpdateBroadcast(activity.dynamicModel);
    }
}
