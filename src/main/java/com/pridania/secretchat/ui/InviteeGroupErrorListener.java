package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The groups could not be fetched: the screen keeps the groups kept on the device. */
class InviteeGroupErrorListener implements Response.ErrorListener {

	private final EventInviteeGroup activity;

	InviteeGroupErrorListener(EventInviteeGroup activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
