package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** The adverts of the secure channels, command=getChannelAd (the advert screen; the main screen). */
class AdRequest<T> extends GsonRequest<T> {

    private final BaseActivity activity;

    AdRequest(BaseActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getChannelAd");
        params.put("userId", activity.clientId == null ? "" : activity.clientId);
        params.put("token", AccountUtil.getToken(activity));
        return params;
    }
}
