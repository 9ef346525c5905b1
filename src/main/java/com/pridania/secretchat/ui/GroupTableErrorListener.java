package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** MainActivity: the group list request failed on the network; logged only, the next start asks again. */
class GroupTableErrorListener implements Response.ErrorListener {

    private final MainActivity activity;

    GroupTableErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug(activity.TAG + " the group list request: " + error);
    }
}
