package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** Deleting the comment failed: the screen says so. */
class CommentDeleteErrorListener implements Response.ErrorListener {

    private final DynamicDetailActivity activity;

    CommentDeleteErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug(activity.TAG + " CommentDeleteErrorListener: " + error);
        DynamicDetailRequest.answered(activity, null);
    }
}
