package com.pridania.secretchat.ui.fragment;

import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/**
 * The explore page could not be had: the list animation ends and loading may start again.
 */
class ExploreErrorListener implements Response.ErrorListener {

	final ExplorFragment fragment;
	final String mode;
	final RequestQueue queue;

	ExploreErrorListener(ExplorFragment fragment, String mode, RequestQueue queue) {
		this.fragment = fragment;
		this.mode = mode;
		this.queue = queue;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.loaded = true;
		ExplorFragment.onLoadFinished(fragment, "onload".equals(mode) ? 1 : 0);
		if (fragment.context != null) {
			Toast.makeText(fragment.context, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
		}
	}
}
