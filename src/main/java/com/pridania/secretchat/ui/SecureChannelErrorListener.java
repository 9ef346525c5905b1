package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** MainActivity: the secure channel request failed on the network; logged only, the next start asks again. */
class SecureChannelErrorListener implements Response.ErrorListener {

    private final MainActivity activity;

    SecureChannelErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug(activity.TAG + " the secure channel request: " + error);
    }
}
