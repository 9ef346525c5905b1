package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** ShareDynamicActivity: publishing failed on the network: the words are kept as a draft. */
class AddDynamicErrorListener implements Response.ErrorListener {

	private final ShareDynamicActivity activity;
	private final String content;

	AddDynamicErrorListener(ShareDynamicActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.saveDraft(content, "0");
		Toast.makeText(activity, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
	}
}
