package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** Loading the dynamic failed on the network: the screen says so. */
class DynamicGetErrorListener implements Response.ErrorListener {

    private final DynamicDetailActivity activity;

    DynamicGetErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug(activity.TAG + " DynamicGetErrorListener: " + error);
        DynamicDetailRequest.answered(activity, null);
    }
}
