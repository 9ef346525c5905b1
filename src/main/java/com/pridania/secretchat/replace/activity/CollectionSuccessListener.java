package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.CollectionRequestModel;

/** ExploreDetailActivity: the item was collected (code 0), or the server says why not. */
class CollectionSuccessListener implements Response.Listener<CollectionRequestModel> {

	private final ExploreDetailActivity activity;

	CollectionSuccessListener(ExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(CollectionRequestModel response) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (response != null && response.getCode() == 0) {
			Toast.makeText(activity, R.string.collection_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, response != null && response.getMsg() != null ? response.getMsg()
					: activity.getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
		}
	}
}
