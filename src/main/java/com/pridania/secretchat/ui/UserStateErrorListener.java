package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** EventDetailActivity: the list could not be had; the one shown stays. */
class UserStateErrorListener implements Response.ErrorListener {

	private final EventDetailActivity activity;

	UserStateErrorListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.debug("EventDetailActivity UserStateErrorListener: " + error);
	}
}
