package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** NewFriendActivity: accepting failed on the network; the row stays. */
class ProcessFriendErrorListener implements Response.ErrorListener {

    private final NewFriendActivity activity;

    ProcessFriendErrorListener(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        LogUtil.debug(activity.TAG + " accept friend: " + error);
    }
}
