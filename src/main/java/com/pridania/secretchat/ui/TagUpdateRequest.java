package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** FlowTagActivity: stores the collection's tags (comma separated) on the server. */
class TagUpdateRequest<T> extends GsonRequest<T> {

	private final FlowTagActivity activity;
	private final String tags;

	TagUpdateRequest(FlowTagActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener, String tags) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
		this.tags = tags;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		params.put("collectionId", activity.collectionId == null ? "" : activity.collectionId);
		params.put("tags", tags);
		return params;
	}
}
