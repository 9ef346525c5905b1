package com.pridania.secretchat.ui.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/**
 * The held messages could not be had: the list shows what is stored.
 */
class UnreadErrorListener implements Response.ErrorListener {

	final MessageListFragment fragment;

	UnreadErrorListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.topBar.b(fragment.context.getResources().getString(R.string.chat_title));
		fragment.loadMessages();
	}
}
