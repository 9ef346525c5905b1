package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** SendExpActivity: publishing failed on the network: the article is kept as a draft. */
class SendErrorListener implements Response.ErrorListener {

	private final SendExpActivity activity;

	SendErrorListener(SendExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.enabled = true;
		activity.saveDraft("0");
		Toast.makeText(activity, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
	}
}
