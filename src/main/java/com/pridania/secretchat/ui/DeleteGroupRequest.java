package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** Deletes the friends group the screen shows: command=deleteGroup with its id. */
class DeleteGroupRequest<T> extends GsonRequest<T> {

    private final EventNewGroup activity;

    DeleteGroupRequest(EventNewGroup activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "deleteGroup");
        params.put("userId", activity.clientId);
        params.put("groupId", activity.groupId);
        return params;
    }
}
