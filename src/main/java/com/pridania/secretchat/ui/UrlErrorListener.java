package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The addresses could not be had: the login screens open. */
class UrlErrorListener implements Response.ErrorListener {

    private final LoadingActivity activity;

    UrlErrorListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.isFinishing()) {
            activity.openLoginAfterFailure();
        }
    }
}
