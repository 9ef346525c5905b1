package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** NewFriendActivity: loading the friend requests failed; the dialog closes, the list stays. */
class LoadFriendsErrorListener implements Response.ErrorListener {

    private final NewFriendActivity activity;

    LoadFriendsErrorListener(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        LogUtil.debug(activity.TAG + " load new friends: " + error);
    }
}
