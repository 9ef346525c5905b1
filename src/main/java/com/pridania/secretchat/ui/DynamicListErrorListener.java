package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** A dynamic list request failed on the network; logged only, the next start asks again. */
class DynamicListErrorListener implements Response.ErrorListener {

    private final BaseReciveActivity activity;

    DynamicListErrorListener(BaseReciveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug(activity.TAG + " the dynamic list request: " + error);
    }
}
