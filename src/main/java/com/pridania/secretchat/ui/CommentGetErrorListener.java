package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** Loading the comments failed: the pull ends, the screen says so. */
class CommentGetErrorListener implements Response.ErrorListener {

    private final DynamicDetailActivity activity;

    CommentGetErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug(activity.TAG + " CommentGetErrorListener: " + error);
        DynamicDetailRequest.answered(activity, null);
    }
}
