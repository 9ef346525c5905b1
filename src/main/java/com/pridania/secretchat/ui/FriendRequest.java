package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * FriendDataSetActivity: moves the friend into the private friends (model "1") or back among the
 * normal ones (model "0"), command=setPrivateFriend.
 */
class FriendRequest<T> extends GsonRequest<T> {

	private final FriendDataSetActivity activity;
	private final String model;

	FriendRequest(FriendDataSetActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener, String model) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
		this.model = model;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "setPrivateFriend");
		params.put("userId", activity.clientId);
		params.put("friendId", activity.friendId);
		params.put("model", model);
		params.put("token", AccountUtil.getToken(activity));
		return params;
	}
}
