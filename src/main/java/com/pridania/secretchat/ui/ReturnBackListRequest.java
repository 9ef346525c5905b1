package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** EventReturnBackActivity: the answers and comments on the account's events, command=getEventReturnBack. */
final class ReturnBackListRequest extends GsonRequest<ReturnBackListModel> {

	private final EventReturnBackActivity activity;

	ReturnBackListRequest(EventReturnBackActivity activity, String url, Response.Listener<ReturnBackListModel> listener,
			Response.ErrorListener errorListener) {
		super(url, ReturnBackListModel.class, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "getEventReturnBack");
		params.put("userId", activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		return params;
	}
}
