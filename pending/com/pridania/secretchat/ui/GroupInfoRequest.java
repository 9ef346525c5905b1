package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * Asks for a group's information and members: posts command=getGroupInfo with the user and the
 * group (the screen's "id" extra; in a chat, its chat id).
 */
class GroupInfoRequest<T> extends GsonRequest<T> {

	private final BaseActivity activity;

	GroupInfoRequest(BaseActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
	}

	private String groupId() {
		if (activity instanceof ChattingActivity) {
			return ((ChattingActivity) activity).chatId;
		}
		if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
			return activity.getIntent().getExtras().getString("id");
		}
		return null;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "getGroupInfo");
		params.put("userId", activity.clientId);
		params.put("groupId", groupId());
		return params;
	}
}
