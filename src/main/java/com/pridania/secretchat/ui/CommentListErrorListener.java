package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** EventDetailActivity: the list could not be had; the one shown stays. */
class CommentListErrorListener implements Response.ErrorListener {

	private final EventDetailActivity activity;

	CommentListErrorListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.debug("EventDetailActivity CommentListErrorListener: " + error);
	}
}
