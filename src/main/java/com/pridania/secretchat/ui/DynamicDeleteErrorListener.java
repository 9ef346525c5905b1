package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** Deleting the dynamic failed: the screen says so. */
class DynamicDeleteErrorListener implements Response.ErrorListener {

    private final DynamicDetailActivity activity;

    DynamicDeleteErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug(activity.TAG + " DynamicDeleteErrorListener: " + error);
        DynamicDetailRequest.answered(activity, null);
    }
}
