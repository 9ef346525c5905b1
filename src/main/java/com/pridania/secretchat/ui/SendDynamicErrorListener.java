package com.pridania.secretchat.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** SendTextPicActivity: publishing failed on the network: the text and pictures are kept as a draft. */
class SendDynamicErrorListener implements Response.ErrorListener {

	private final SendTextPicActivity activity;

	SendDynamicErrorListener(SendTextPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.canSend = true;
		keepDraft(activity);
		Toast.makeText(activity, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
	}

	/** A draft not sent (state "0") of what the screen holds. */
	static void keepDraft(SendTextPicActivity activity) {
		activity.saveDraft(activity.contentEdit.getText().toString(), TextUtils.join(",", activity.selectedPaths), "0");
	}
}
