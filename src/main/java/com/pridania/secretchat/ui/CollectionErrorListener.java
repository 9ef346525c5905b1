package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** Collecting failed: the screen says so. */
class CollectionErrorListener implements Response.ErrorListener {

    private final DynamicDetailActivity activity;

    CollectionErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug(activity.TAG + " CollectionErrorListener: " + error);
        DynamicDetailRequest.answered(activity, null);
    }
}
