package com.pridania.secretchat.service;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.GetUseListModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * ContactsService: the blacklist of userId, POSTed as command=getUserList type=black.
 */
final class BlackListRequest extends GsonRequest<GetUseListModel> {

    private final String userId;

    BlackListRequest(ContactsService service, String url, Class<GetUseListModel> clazz,
            Response.Listener<GetUseListModel> listener, Response.ErrorListener errorListener, String userId) {
        super(url, clazz, listener, errorListener);
        this.userId = userId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getUserList");
        params.put("userId", userId);
        params.put("type", "black");
        return params;
    }
}
