package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** The banners above the secure channel lists, command=getSecureBanner. */
class BannerRequest<T> extends GsonRequest<T> {

	private final BaseReciveActivity activity;

	BannerRequest(SecureChannelAcitivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
	}

	BannerRequest(SecureMsgListActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "getSecureBanner");
		params.put("userId", activity.clientId == null ? "" : activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		return params;
	}
}
