package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** Creates a friends group for events (or renames and refills it when groupId is set): command=createGroup. */
class CreateGroupRequest<T> extends GsonRequest<T> {

    private final EventNewGroup activity;
    private final String groupId;
    private final String groupName;
    private final String memberIds;

    CreateGroupRequest(EventNewGroup activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String groupId, String groupName, String memberIds) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.groupId = groupId;
        this.groupName = groupName;
        this.memberIds = memberIds;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "createGroup");
        params.put("userId", activity.clientId);
        params.put("groupId", groupId == null ? "" : groupId);
        params.put("groupName", groupName);
        params.put("memberIds", memberIds);
        return params;
    }
}
