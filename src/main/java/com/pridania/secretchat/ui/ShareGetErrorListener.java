package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** Loading the shares failed: the pull ends, the screen says so. */
class ShareGetErrorListener implements Response.ErrorListener {

    private final DynamicDetailActivity activity;

    ShareGetErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug(activity.TAG + " ShareGetErrorListener: " + error);
        DynamicDetailRequest.answered(activity, null);
    }
}
