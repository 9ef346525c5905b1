package com.pridania.secretchat.ui.fragment;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.GetUseListModel;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * The groups the account joined, POSTed as command=getUserAddedGroup.
 */
final class GroupsListRequest extends GsonRequest<GetUseListModel> {

	private final ContactsFragment fragment;

	GroupsListRequest(ContactsFragment fragment, String url, Class<GetUseListModel> clazz,
			Response.Listener<GetUseListModel> listener, Response.ErrorListener errorListener) {
		super(url, clazz, listener, errorListener);
		this.fragment = fragment;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("command", "getUserAddedGroup");
		params.put("userId", fragment.userId);
		return params;
	}
}
