package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** ShareDynamicActivity: the share could not be sent: the waiting ends with a message. */
class ShareExploreErrorListener implements Response.ErrorListener {

	private final ShareDynamicActivity activity;

	ShareExploreErrorListener(ShareDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		Toast.makeText(activity, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
	}
}
