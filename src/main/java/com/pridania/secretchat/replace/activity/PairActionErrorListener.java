package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The request failed on the network: the waiting ends and the user is told. */
class PairActionErrorListener implements Response.ErrorListener {

    private final SafeMsgVertifyActivity activity;

    PairActionErrorListener(SafeMsgVertifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VerifyReplies.failed(activity, null);
    }
}
