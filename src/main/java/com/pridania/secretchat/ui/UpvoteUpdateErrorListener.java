package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** The upvote failed: the screen says so. */
class UpvoteUpdateErrorListener implements Response.ErrorListener {

    private final DynamicDetailActivity activity;

    UpvoteUpdateErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug(activity.TAG + " UpvoteUpdateErrorListener: " + error);
        DynamicDetailRequest.answered(activity, null);
    }
}
