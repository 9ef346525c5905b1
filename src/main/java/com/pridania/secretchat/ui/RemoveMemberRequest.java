package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.pridania.secretchat.service.model.GroupMemberModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** Drops one member from the group of ChatDetailGroupActivity (command=dropMembers). */
class RemoveMemberRequest<T> extends GsonRequest<T> {

    private final ChatDetailGroupActivity activity;
    private final GroupMemberModel member;

    RemoveMemberRequest(ChatDetailGroupActivity activity, String url, Class<T> clazz,
            Response.Listener<T> listener, Response.ErrorListener errorListener, GroupMemberModel member) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.member = member;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "dropMembers");
        params.put("groupId", activity.groupId);
        params.put("memberId", member.getUserId());
        return params;
    }
}
