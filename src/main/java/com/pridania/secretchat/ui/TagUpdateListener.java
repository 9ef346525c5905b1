package com.pridania.secretchat.ui;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.DynamicListRequestModel;

/** FlowTagActivity: the tags were stored: hands them back ("tags") and closes; else says it failed. */
class TagUpdateListener implements Response.Listener<DynamicListRequestModel> {

	private final FlowTagActivity activity;

	TagUpdateListener(FlowTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(DynamicListRequestModel response) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (response != null && response.getCode() == 0) {
			Intent data = new Intent();
			data.putExtra("tags", FlowTagActivity.joinTagNames(activity.selectedTags));
			activity.setResult(FlowTagActivity.RESULT_OK, data);
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
		}
	}
}
