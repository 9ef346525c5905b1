package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.LoginBackModel;
import com.pridania.secretchat.ui.util.LogoutUtil;

/**
 * The friend's profile arrived: an ended session logs out; else the friend's name is the title.
 */
class LoginInfoResponseListener implements Response.Listener<LoginBackModel> {

	private final ChattingActivity activity;

	LoginInfoResponseListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(LoginBackModel response) {
		if (response == null || activity.isFinishing()) {
			return;
		}
		if (response.getCode() == 1200 || response.getCode() == 1100) {
			LogoutUtil.logout(activity, activity.clientId, BaseActivity.sAllActivities);
			return;
		}
		if (response.getCode() == 0 && response.getData() != null && response.getData().getNickName() != null
				&& (activity.nickName == null || activity.nickName.length() == 0)) {
			activity.nickName = response.getData().getNickName();
			activity.titleBar.setTitle(activity.nickName);
		}
	}
}
