package com.pridania.secretchat.replace.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** The explore topics whose subject holds the keyword. */
class ExploreSearchRequest<T> extends GsonRequest<T> {

    private final SearchExplorActivity activity;
    private final String keyword;

    ExploreSearchRequest(SearchExplorActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String keyword) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", activity.clientId == null ? "" : activity.clientId);
        params.put("subject", keyword == null ? "" : keyword);
        return params;
    }
}
