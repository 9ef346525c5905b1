package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** How many text, picture and voice messages the account sent, command=getMessageStatistics. */
class MessageStatisticsRequest<T> extends GsonRequest<T> {

    private final AccountStatisticsActivity activity;

    MessageStatisticsRequest(AccountStatisticsActivity activity, int method, String url, Class<T> clazz,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, clazz, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getMessageStatistics");
        params.put("userId", activity.clientId == null ? "" : activity.clientId);
        params.put("token", AccountUtil.getToken(activity));
        return params;
    }
}
