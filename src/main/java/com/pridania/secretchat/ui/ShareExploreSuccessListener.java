package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.SendDynamicTextModel;

/**
 * ShareDynamicActivity: the share was recorded: the new dynamic (the words written, sharing the
 * post) is published next.
 */
class ShareExploreSuccessListener implements Response.Listener<SendDynamicTextModel> {

	private final ShareDynamicActivity activity;

	ShareExploreSuccessListener(ShareDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(SendDynamicTextModel response) {
		if (response != null && response.getCode() == 0) {
			ShareDynamicActivity.sendDynamic(activity, activity.contentEdit.getText().toString(), activity.dynamicDetail.getId());
		} else {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
		}
	}
}
