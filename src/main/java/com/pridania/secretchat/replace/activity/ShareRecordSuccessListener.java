package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.SendDynamicTextModel;

/** ExploreDetailActivity: the server took the share (code 0), or says why not. */
class ShareRecordSuccessListener implements Response.Listener<SendDynamicTextModel> {

	private final ExploreDetailActivity activity;

	ShareRecordSuccessListener(ExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(SendDynamicTextModel response) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (response != null && response.getCode() == 0) {
			Toast.makeText(activity, R.string.share_done, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, response != null && response.getMsg() != null ? response.getMsg()
					: activity.getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
		}
	}
}
