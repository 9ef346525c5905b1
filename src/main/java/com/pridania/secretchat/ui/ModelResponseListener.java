package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.util.LogoutUtil;

/**
 * The read mark was taken; an ended session logs out.
 */
class ModelResponseListener implements Response.Listener<Model> {

	private final ChattingActivity activity;

	ModelResponseListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Model response) {
		if (response != null && (response.getCode() == 1200 || response.getCode() == 1100) && !activity.isFinishing()) {
			LogoutUtil.logout(activity, activity.clientId, BaseActivity.sAllActivities);
		}
	}
}
