package com.pridania.secretchat.ui.fragment;

import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/**
 * The events could not be had: the list's spinner closes and the next request may go.
 */
class EventErrorListener implements Response.ErrorListener {

	final EventCenterFragment fragment;
	final String mode;
	final RequestQueue queue;

	EventErrorListener(EventCenterFragment fragment, String mode, RequestQueue queue) {
		this.fragment = fragment;
		this.mode = mode;
		this.queue = queue;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		EventCenterFragment.markIdle(fragment);
		EventCenterFragment.onLoadFinished(fragment, "refresh".equals(mode) ? 0 : 1);
		if (fragment.context != null) {
			Toast.makeText(fragment.context, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
		}
	}
}
