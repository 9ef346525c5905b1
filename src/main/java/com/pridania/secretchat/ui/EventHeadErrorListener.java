package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** EventHeadActivity: the answer did not reach the server; the row keeps its old answer. */
class EventHeadErrorListener implements Response.ErrorListener {

	private final EventHeadActivity activity;

	EventHeadErrorListener(EventHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
	}
}
