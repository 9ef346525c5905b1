package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** No answer to the update check: the login goes on with the key version check. */
class CheckUpdateErrorListener implements Response.ErrorListener {

    private final LoadingActivity activity;

    CheckUpdateErrorListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.isFinishing()) {
            activity.checkKeysVersion();
        }
    }
}
