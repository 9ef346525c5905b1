package com.pridania.secretchat.ui;

import android.text.TextUtils;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.GetPassWordModel;

/**
 * The account security screen's password reply: a stored general or privacy password marks the
 * lock password as set, and the status label follows.
 */
class GetPassWordResponseListener implements Response.Listener<GetPassWordModel> {

	private final AccountSecurityActivity activity;

	GetPassWordResponseListener(AccountSecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(GetPassWordModel response) {
		if (response != null && response.getCode() == 0) {
			activity.hasPassword = !TextUtils.isEmpty(response.getGeneral())
					|| !TextUtils.isEmpty(response.getPrivacy());
			if (activity.hasPassword) {
				activity.statusText.setText(activity.getString(2131165413));
			} else {
				activity.statusText.setText(activity.getString(2131166406));
			}
		}
		activity.updateView(response, 0);
	}
}
