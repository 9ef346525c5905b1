package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * A list of dynamics (the url names the action): MainActivity's collected dynamics, or
 * DynamicActivity's feed, a page older than lastId, of user uid when given.
 */
class DynamicListRequest<T> extends GsonRequest<T> {

    private final BaseReciveActivity activity;
    private final String lastId;
    private final String uid;

    DynamicListRequest(BaseReciveActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        this(activity, url, clazz, listener, errorListener, "", "");
    }

    DynamicListRequest(BaseReciveActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String lastId, String uid) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.lastId = lastId;
        this.uid = uid;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", activity.clientId);
        params.put("token", AccountUtil.getToken(activity));
        if (lastId != null && lastId.length() > 0) {
            params.put("lastId", lastId);
        }
        if (uid != null && uid.length() > 0) {
            params.put("otherId", uid);
        }
        return params;
    }
}
