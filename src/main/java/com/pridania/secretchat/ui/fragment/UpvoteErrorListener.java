package com.pridania.secretchat.ui.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/**
 * The upvote could not be sent: the dynamic keeps its state.
 */
class UpvoteErrorListener implements Response.ErrorListener {

	final DynamicFragment fragment;

	UpvoteErrorListener(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
		}
		if (fragment.activity != null) {
			Toast.makeText(fragment.activity, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
		}
	}
}
