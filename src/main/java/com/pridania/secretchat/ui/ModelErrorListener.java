package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The read mark could not be sent; it is sent again the next time the chat opens.
 */
class ModelErrorListener implements Response.ErrorListener {

	private final ChattingActivity activity;

	ModelErrorListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
