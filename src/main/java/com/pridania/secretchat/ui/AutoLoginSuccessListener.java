package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.replace.bean.AutoLoginCode;

/**
 * A captcha arrived for the second login: its picture is loaded into the captcha view.
 */
class AutoLoginSuccessListener implements Response.Listener<AutoLoginCode> {

	private final SecondLoginNewActivity activity;

	AutoLoginSuccessListener(SecondLoginNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(AutoLoginCode response) {
		activity.canResend = true;
		if (response != null && response.getCode() == 0) {
			SecondLoginNewActivity.loadImageInBackground(activity, activity.refreshCodeView, response.getAuthImageUrl());
		}
	}
}
