package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** EventReturnBackActivity: the event's title could not be had; its row shows none. */
class EventItemErrorListener implements Response.ErrorListener {

	private final EventReturnBackActivity activity;

	EventItemErrorListener(EventReturnBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.debug("EventReturnBackActivity getEventDetail: " + error);
	}
}
