package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * ShareDynamicActivity: tells the server the post is shared to the user's dynamics (share_sns
 * "dynamic"), with the post's id, subject and the words written.
 */
class ShareExploreRequest<T> extends GsonRequest<T> {

	private final ShareDynamicActivity activity;
	private final String content;

	ShareExploreRequest(ShareDynamicActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener, String content) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
		this.content = content;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		params.put("share_sns", "dynamic");
		params.put("dynamicId", activity.dynamicDetail.getId() == null ? "" : activity.dynamicDetail.getId());
		params.put("subject", activity.dynamicDetail.getSubject() == null ? "" : activity.dynamicDetail.getSubject());
		params.put("webUrl", activity.dynamicDetail.getWebUrl() == null ? "" : activity.dynamicDetail.getWebUrl());
		params.put("content", content == null ? "" : content);
		return params;
	}
}
