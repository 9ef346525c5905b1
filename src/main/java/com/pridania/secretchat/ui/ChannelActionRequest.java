package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** The account follows a secure channel, command=addUserForChannel. */
class ChannelActionRequest<T> extends GsonRequest<T> {

	private final SecureChannelAcitivity activity;
	private final String channelId;
	private final int position;

	ChannelActionRequest(SecureChannelAcitivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener, String channelId, int position) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
		this.channelId = channelId;
		this.position = position;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "addUserForChannel");
		params.put("userId", activity.clientId == null ? "" : activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		params.put("channelId", channelId == null ? "" : channelId);
		return params;
	}
}
