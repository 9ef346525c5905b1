package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** FlowTagActivity: the tag update failed on the network; the screen stays for another try. */
class TagUpdateErrorListener implements Response.ErrorListener {

	private final FlowTagActivity activity;

	TagUpdateErrorListener(FlowTagActivity activity) {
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
