package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** DynamicActionView: the feed request failed on the network: the pull or load more ends, the list stays. */
class DynamicListErrorListener implements Response.ErrorListener {

	private final DynamicActionView view;
	private final boolean isTop;

	DynamicListErrorListener(DynamicActionView view, boolean isTop) {
		this.view = view;
		this.isTop = isTop;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.debug("the dynamic feed request: " + error);
		view.isLoadingMore = true;
		DynamicActionView.notifyRefreshFinished(view, isTop ? 0 : 1);
	}
}
