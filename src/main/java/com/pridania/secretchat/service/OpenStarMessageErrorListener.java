package com.pridania.secretchat.service;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: the messages could not be asked for again; the next push of the server brings them.
 */
final class OpenStarMessageErrorListener implements Response.ErrorListener {

    private final MQTTService service;
    private final Context context;

    OpenStarMessageErrorListener(MQTTService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug("mqtt==service OpenStarMessageErrorListener: " + error);
    }
}
