package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * SendTextPicActivity: publishes the text (type 0) or text and pictures (type 1, the uploaded
 * picture ids in pendingText, comma separated) to whom showType names.
 */
class SendDynamicRequest<T> extends GsonRequest<T> {

	private final SendTextPicActivity activity;

	SendDynamicRequest(SendTextPicActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		params.put("content", activity.contentEdit.getText().toString().trim());
		params.put("images", activity.pendingText);
		params.put("type", activity.pendingText.length() > 0 ? "1" : "0");
		params.put("showType", activity.showType == null ? "0" : activity.showType);
		return params;
	}
}
