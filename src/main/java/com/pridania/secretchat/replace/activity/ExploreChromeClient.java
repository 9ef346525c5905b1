package com.pridania.secretchat.replace.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** ExploreDetailActivity: the page is ready (and the loading dialog goes) once it has fully loaded. */
class ExploreChromeClient extends WebChromeClient {

	private final ExploreDetailActivity activity;

	ExploreChromeClient(ExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		activity.ready = newProgress >= 100;
		if (activity.ready && activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}
}
