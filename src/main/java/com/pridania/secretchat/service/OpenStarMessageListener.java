package com.pridania.secretchat.service;

import android.content.Context;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: the server pushes the messages not yet fetched again; each push then fetches its
 * message (newMessage).
 */
final class OpenStarMessageListener implements Response.Listener<Model> {

    private final MQTTService service;
    private final Context context;

    OpenStarMessageListener(MQTTService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void onResponse(Model response) {
        LogUtil.debug("mqtt==service getMessageAfterOpenStar: " + (response == null ? null : response.getMsg()));
    }
}
