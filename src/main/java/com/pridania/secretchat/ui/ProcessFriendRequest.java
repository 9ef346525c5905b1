package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** NewFriendActivity: accepts the friend request of friendId, command=agreeFriendRequest. */
class ProcessFriendRequest<T> extends GsonRequest<T> {

    private final NewFriendActivity activity;
    private final String friendId;

    ProcessFriendRequest(NewFriendActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String friendId) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.friendId = friendId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "agreeFriendRequest");
        params.put("userId", activity.clientId);
        params.put("friendId", friendId);
        params.put("token", AccountUtil.getToken(activity));
        return params;
    }
}
