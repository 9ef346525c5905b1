package com.pridania.secretchat.ui.fragment;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.MessageListModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * A page of the messages the server still holds for the account, POSTed as
 * command=getUserUnReadMsg.
 */
final class UnreadMessagesRequest extends GsonRequest<MessageListModel> {

	private final MessageListFragment fragment;
	private final int pageNumber;

	UnreadMessagesRequest(MessageListFragment fragment, String url, Class<MessageListModel> clazz,
			Response.Listener<MessageListModel> listener, Response.ErrorListener errorListener, int pageNumber) {
		super(url, clazz, listener, errorListener);
		this.fragment = fragment;
		this.pageNumber = pageNumber;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "getUserUnReadMsg");
		params.put("userId", fragment.userId);
		params.put("pageNumber", String.valueOf(pageNumber));
		return params;
	}
}
