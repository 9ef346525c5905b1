package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** The account's event friends groups: command=getEventGroups. */
class InviteeGroupRequest<T> extends GsonRequest<T> {

    private final String userId;

    InviteeGroupRequest(BaseActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.userId = activity.clientId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getEventGroups");
        params.put("userId", userId);
        return params;
    }
}
