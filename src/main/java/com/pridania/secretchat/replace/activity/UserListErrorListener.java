package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** DynamicEventPersonActivity: the dynamics request failed on the network; what the device kept stays. */
class UserListErrorListener implements Response.ErrorListener {

	private final DynamicEventPersonActivity activity;

	UserListErrorListener(DynamicEventPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.listView.stopLoadMore();
		Toast.makeText(activity, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
	}
}
