package com.pridania.secretchat.ui.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * The groups could not be had: the header keeps what it showed.
 */
class GroupsListErrorListener implements Response.ErrorListener {

	final ContactsFragment fragment;

	GroupsListErrorListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.b("groups request failed: " + error);
	}
}
