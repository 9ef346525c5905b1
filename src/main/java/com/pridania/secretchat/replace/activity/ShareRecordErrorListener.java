package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** ExploreDetailActivity: the share did not reach the server. */
class ShareRecordErrorListener implements Response.ErrorListener {

	private final ExploreDetailActivity activity;

	ShareRecordErrorListener(ExploreDetailActivity activity) {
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
