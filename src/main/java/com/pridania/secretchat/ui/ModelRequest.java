package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * The chat is open again: posts command=readMessage for the whole chat, so the server counts its
 * messages as read.
 */
class ModelRequest<T> extends GsonRequest<T> {

	private final ChattingActivity activity;

	ModelRequest(ChattingActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "readMessage");
		params.put("userId", activity.clientId);
		params.put("receiverId", activity.chatId);
		params.put("msgType", "group".equals(activity.chatType) ? "group" : "person");
		return params;
	}
}
