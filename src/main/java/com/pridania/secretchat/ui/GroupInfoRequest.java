package com.pridania.secretchat.ui;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * Asks for one group's info and members (command=getGroupInfo; the reply is a GroupInfoModel).
 * The group is the one the screen was opened for: its "id" extra (the chat, group detail and
 * member pick screens all receive it so).
 */
class GroupInfoRequest<T> extends GsonRequest<T> {

    private final Activity activity;

    GroupInfoRequest(Activity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getGroupInfo");
        params.put("groupId", activity.getIntent().getStringExtra("id"));
        params.put("userId", AccountUtil.getUserId(activity));
        return params;
    }
}
