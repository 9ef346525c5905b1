package com.pridania.secretchat.ui;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** The profile of the user the detail screen shows: command=getFriendInfo with userId and friendId. */
class FriendInfoRequest<T> extends GsonRequest<T> {

    private final DetailDataActivity activity;

    FriendInfoRequest(DetailDataActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getFriendInfo");
        params.put("userId", activity.clientId);
        params.put("friendId", activity.friendId);
        return params;
    }
}
