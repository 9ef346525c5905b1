package com.pridania.secretchat.ui.fragment;

import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/**
 * The answer to the event could not be sent: the event keeps its state.
 */
class UserStatusErrorListener implements Response.ErrorListener {

	final EventCenterFragment fragment;
	final RequestQueue queue;

	UserStatusErrorListener(EventCenterFragment fragment, RequestQueue queue) {
		this.fragment = fragment;
		this.queue = queue;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.context != null) {
			Toast.makeText(fragment.context, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
		}
	}
}
