package com.pridania.secretchat.ui.fragment;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.DynamicUpdateModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * Adds or removes the account's upvote of a dynamic (the url says which).
 */
final class UpvoteRequest extends GsonRequest<DynamicUpdateModel> {

	private final DynamicFragment fragment;
	private final DynamicDetailModel model;

	UpvoteRequest(DynamicFragment fragment, String url, Class<DynamicUpdateModel> clazz,
			Response.Listener<DynamicUpdateModel> listener, Response.ErrorListener errorListener,
			DynamicDetailModel model) {
		super(url, clazz, listener, errorListener);
		this.fragment = fragment;
		this.model = model;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", fragment.userId);
		params.put("dynamicId", model.getId());
		return params;
	}
}
