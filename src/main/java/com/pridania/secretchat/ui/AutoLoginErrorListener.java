package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/**
 * No captcha for the second login: a network message; a tap on the picture asks again.
 */
class AutoLoginErrorListener implements Response.ErrorListener {

	private final SecondLoginNewActivity activity;

	AutoLoginErrorListener(SecondLoginNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.canResend = true;
		Toast.makeText(activity, activity.getResources().getString(R.string.please_check_your_network),
				Toast.LENGTH_SHORT).show();
	}
}
