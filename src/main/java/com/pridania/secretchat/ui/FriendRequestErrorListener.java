package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The private switch's request failed: a network message and the switch goes back. */
class FriendRequestErrorListener implements Response.ErrorListener {

	private final FriendDataSetActivity activity;

	FriendRequestErrorListener(FriendDataSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		activity.initialized = false;
		activity.privateFriendSwitch.setChecked(!activity.privateFriendSwitch.isChecked());
		activity.initialized = true;
		PrivateFriends.networkError(activity);
	}
}
