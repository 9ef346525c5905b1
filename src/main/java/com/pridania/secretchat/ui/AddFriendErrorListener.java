package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The private friend request did not reach the server: a network message; nothing is stored. */
class AddFriendErrorListener implements Response.ErrorListener {

    private final BaseReciveActivity activity;

    AddFriendErrorListener(BaseReciveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        PrivateFriends.networkError(activity);
    }
}
