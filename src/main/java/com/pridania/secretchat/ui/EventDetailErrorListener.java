package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** EventDetailActivity: the request did not reach the server; the screen keeps what it shows. */
class EventDetailErrorListener implements Response.ErrorListener {

	private final EventDetailActivity activity;

	EventDetailErrorListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
	}
}
