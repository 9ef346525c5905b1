package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** Loading the upvotes failed: the pull ends, the screen says so. */
class UpvoteGetErrorListener implements Response.ErrorListener {

    private final DynamicDetailActivity activity;

    UpvoteGetErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug(activity.TAG + " UpvoteGetErrorListener: " + error);
        DynamicDetailRequest.answered(activity, null);
    }
}
