package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * Asks for the profile of the friend of a one-to-one chat: posts command=getFriendInfo with the
 * user and the friend.
 */
class LoginInfoRequest<T> extends GsonRequest<T> {

	private final ChattingActivity activity;

	LoginInfoRequest(ChattingActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "getFriendInfo");
		params.put("userId", activity.clientId);
		params.put("friendId", activity.chatId);
		return params;
	}
}
