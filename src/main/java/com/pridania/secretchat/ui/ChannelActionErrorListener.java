package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** Following the channel failed: the waiting ends and the user is told. */
class ChannelActionErrorListener implements Response.ErrorListener {

	private final SecureChannelAcitivity activity;

	ChannelActionErrorListener(SecureChannelAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		Toast.makeText(activity, activity.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
	}
}
