package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * DynamicActionView: a page of the feed around dynamicId: type "0" the ones newer than it (a pull),
 * "1" the ones older (load more); loadTime is that dynamic's time.
 */
class DynamicListRequest<T> extends GsonRequest<T> {

	private final DynamicActionView view;
	private final String dynamicId;
	private final String type;
	private final String loadTime;

	DynamicListRequest(DynamicActionView view, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener, String dynamicId, String type, String loadTime) {
		super(url, clazz, listener, errorListener);
		this.view = view;
		this.dynamicId = dynamicId;
		this.type = type;
		this.loadTime = loadTime;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", view.userId);
		params.put("token", AccountUtil.getToken(view.context));
		params.put("dynamicId", dynamicId == null ? "" : dynamicId);
		params.put("type", type);
		params.put("loadTime", loadTime == null ? "" : loadTime);
		return params;
	}
}
