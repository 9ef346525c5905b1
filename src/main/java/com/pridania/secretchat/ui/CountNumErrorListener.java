package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** The counts could not be loaded: the screen keeps the stored ones. */
class CountNumErrorListener implements Response.ErrorListener {

    private final DynamicDetailActivity activity;

    CountNumErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug(activity.TAG + " CountNumErrorListener: " + error);
        DynamicDetailRequest.answered(activity, null);
    }
}
