package com.pridania.secretchat.ui;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A request failed and nothing changes: the chat keeps the friend's name it has, the invitee
 * groups screen the groups it shows.
 */
class LoginInfoErrorListener implements Response.ErrorListener {

	private final Activity activity;

	LoginInfoErrorListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
