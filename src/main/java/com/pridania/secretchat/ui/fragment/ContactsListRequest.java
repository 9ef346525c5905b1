package com.pridania.secretchat.ui.fragment;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.GetUseListModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * The account's friend list, POSTed as command=getUserList type=friend.
 */
final class ContactsListRequest extends GsonRequest<GetUseListModel> {

	private final ContactsFragment fragment;

	ContactsListRequest(ContactsFragment fragment, String url, Class<GetUseListModel> clazz,
			Response.Listener<GetUseListModel> listener, Response.ErrorListener errorListener) {
		super(url, clazz, listener, errorListener);
		this.fragment = fragment;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "getUserList");
		params.put("userId", fragment.userId);
		params.put("type", "friend");
		return params;
	}
}
