package com.pridania.secretchat.ui;

import android.content.Context;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * SelectPrivateFriendActivity, MyPrivateFriendActivity: makes one friend (friendId) a private
 * friend of the signed-in user, command=setPrivateFriend with model "1".
 */
class AddFriendRequest<T> extends GsonRequest<T> {

    private final Context context;
    private final String friendId;

    AddFriendRequest(Context context, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String friendId) {
        super(url, clazz, listener, errorListener);
        this.context = context;
        this.friendId = friendId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "setPrivateFriend");
        params.put("userId", AccountUtil.getUserId(context));
        params.put("friendId", friendId);
        params.put("model", "1");
        params.put("token", AccountUtil.getToken(context));
        return params;
    }
}
