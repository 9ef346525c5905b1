package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * A dynamic list request failed on the network: logged (the next start asks again); DynamicActivity's
 * list stops its load-more footer.
 */
class DynamicListErrorListener implements Response.ErrorListener {

    private final BaseReciveActivity activity;

    DynamicListErrorListener(BaseReciveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug(activity.TAG + " the dynamic list request: " + error);
        if (activity instanceof DynamicActivity) {
            ((DynamicActivity) activity).listView.stopLoadMore();
        }
    }
}
