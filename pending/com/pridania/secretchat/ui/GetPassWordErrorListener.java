package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/**
 * The password fetch failed: the status label keeps its local value and a network message shows.
 */
class GetPassWordErrorListener implements Response.ErrorListener {

	private final AccountSecurityActivity activity;

	GetPassWordErrorListener(AccountSecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.updateView(null, 0);
		Toast.makeText(activity, activity.getResources().getString(R.string.please_check_your_network),
				Toast.LENGTH_SHORT).show();
	}
}
