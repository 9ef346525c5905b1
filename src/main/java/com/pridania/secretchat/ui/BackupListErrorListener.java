package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** SmartRecoveryDataActivity: the backup list could not be had: the waiting ends with a message. */
class BackupListErrorListener implements Response.ErrorListener {

	private final SmartRecoveryDataActivity activity;

	BackupListErrorListener(SmartRecoveryDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		Toast.makeText(activity, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
	}
}
