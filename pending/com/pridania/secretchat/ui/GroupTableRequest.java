package com.pridania.secretchat.ui;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** The groups the signed-in user joined: command=getUserAddedGroup with the screen's clientId. */
class GroupTableRequest<T> extends GsonRequest<T> {

    private final BaseActivity activity;

    GroupTableRequest(BaseActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getUserAddedGroup");
        params.put("userId", activity.clientId);
        return params;
    }
}
