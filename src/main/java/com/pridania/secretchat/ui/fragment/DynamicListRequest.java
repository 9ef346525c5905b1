package com.pridania.secretchat.ui.fragment;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicDetailRequestModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * A page of the moments feed: lodeType "0" the entries newer than dynamicId/date, "1" the older
 * ones; empty ids ask for the first page.
 */
final class DynamicListRequest extends GsonRequest<DynamicDetailRequestModel> {

	private final DynamicFragment fragment;
	private final String id;
	private final String lodeType;
	private final String datetime;

	DynamicListRequest(DynamicFragment fragment, String url, Class<DynamicDetailRequestModel> clazz,
			Response.Listener<DynamicDetailRequestModel> listener, Response.ErrorListener errorListener,
			String id, String lodeType, String datetime) {
		super(url, clazz, listener, errorListener);
		this.fragment = fragment;
		this.id = id;
		this.lodeType = lodeType;
		this.datetime = datetime;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", fragment.userId);
		params.put("dynamicId", id);
		params.put("lodeType", lodeType);
		params.put("date", datetime);
		return params;
	}
}
