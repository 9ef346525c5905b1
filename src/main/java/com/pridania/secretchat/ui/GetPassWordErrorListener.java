package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/**
 * The password fetch failed: the screen gets a null result (the account security screen keeps its
 * local status, the safe login screen goes to password entry) and a network message shows.
 */
class GetPassWordErrorListener implements Response.ErrorListener {

	private final BaseReciveActivity activity;

	GetPassWordErrorListener(BaseReciveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.updateView(null, 0);
		Toast.makeText(activity, activity.getResources().getString(R.string.please_check_your_network),
				Toast.LENGTH_SHORT).show();
	}
}
