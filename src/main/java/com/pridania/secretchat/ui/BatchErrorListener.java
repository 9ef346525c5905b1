package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The picked friends could not be sent: a network message; the picks stay for another try. */
class BatchErrorListener implements Response.ErrorListener {

    private final SelectPrivateFriendActivity activity;

    BatchErrorListener(SelectPrivateFriendActivity activity) {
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
