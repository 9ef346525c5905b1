package com.pridania.secretchat.service;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.GroupTableModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * ContactsService: the groups joined of userId, POSTed as command=getUserAddedGroup.
 */
final class GroupListRequest extends GsonRequest<GroupTableModel> {

    private final String userId;

    GroupListRequest(ContactsService service, String url, Class<GroupTableModel> clazz,
            Response.Listener<GroupTableModel> listener, Response.ErrorListener errorListener, String userId) {
        super(url, clazz, listener, errorListener);
        this.userId = userId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getUserAddedGroup");
        params.put("userId", userId);
        return params;
    }
}
