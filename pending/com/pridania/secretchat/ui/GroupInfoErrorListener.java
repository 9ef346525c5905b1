package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/**
 * The group information could not be fetched: the wait dialog closes and the network error is said.
 */
class GroupInfoErrorListener implements Response.ErrorListener {

	private final BaseActivity activity;

	GroupInfoErrorListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (!activity.isFinishing()) {
			Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
		}
	}
}
