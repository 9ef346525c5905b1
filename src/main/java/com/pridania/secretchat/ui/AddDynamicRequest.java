package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * ShareDynamicActivity: publishes a dynamic of the words written that shares the post
 * (shareContent, its id), to whom showType names.
 */
class AddDynamicRequest<T> extends GsonRequest<T> {

	private final ShareDynamicActivity activity;
	private final String content;
	private final String shareInfo;

	AddDynamicRequest(ShareDynamicActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener, String content, String shareInfo) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
		this.content = content;
		this.shareInfo = shareInfo;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		params.put("content", content == null ? "" : content.trim());
		params.put("images", "");
		params.put("type", "4");
		params.put("shareContent", shareInfo == null ? "" : shareInfo);
		params.put("showType", activity.showType == null ? "0" : activity.showType);
		return params;
	}
}
