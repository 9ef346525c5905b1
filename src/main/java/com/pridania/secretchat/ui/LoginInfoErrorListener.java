package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The friend's profile could not be fetched: the chat keeps the name it has.
 */
class LoginInfoErrorListener implements Response.ErrorListener {

	private final ChattingActivity activity;

	LoginInfoErrorListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
