package com.pridania.secretchat.ui.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/**
 * The feed page could not be had: the animation ends, the next request may go, and it says so.
 */
class DynamicListErrorListener implements Response.ErrorListener {

	final DynamicFragment fragment;
	final String lodeType;

	DynamicListErrorListener(DynamicFragment fragment, String lodeType) {
		this.fragment = fragment;
		this.lodeType = lodeType;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.canLoad = true;
		finish(fragment, lodeType);
		if (fragment.activity != null) {
			Toast.makeText(fragment.activity, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
		}
	}

	/** Ends the refresh ("0") or the load-more animation of the list. */
	static void finish(DynamicFragment fragment, String lodeType) {
		if (fragment.listView == null) {
			return;
		}
		if ("0".equals(lodeType)) {
			fragment.listView.stopRefresh();
		} else {
			fragment.listView.stopLoadMore();
		}
	}
}
