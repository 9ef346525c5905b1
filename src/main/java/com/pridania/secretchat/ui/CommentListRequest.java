package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.UserAllComment;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** EventDetailActivity: the comments on the shown event, POSTed as command=getEventComments. */
final class CommentListRequest extends GsonRequest<UserAllComment> {

	private final EventDetailActivity activity;

	CommentListRequest(EventDetailActivity activity, String url, Class<UserAllComment> clazz, Response.Listener<UserAllComment> listener,
			Response.ErrorListener errorListener) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "getEventComments");
		params.put("userId", activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		params.put("eventId", activity.eventId);
		return params;
	}
}
