package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * DynamicEventPersonActivity: a page of the dynamics of userId (the screen's person when empty),
 * older than date when given.
 */
class DynamicUserListRequest<T> extends GsonRequest<T> {

	private final DynamicEventPersonActivity activity;
	private final String userId;
	private final String date;

	DynamicUserListRequest(DynamicEventPersonActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener, String userId, String date) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
		this.userId = userId;
		this.date = date;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		params.put("otherId", userId == null || userId.length() == 0 ? activity.personId : userId);
		if (date != null && date.length() > 0) {
			params.put("date", date);
		}
		return params;
	}
}
