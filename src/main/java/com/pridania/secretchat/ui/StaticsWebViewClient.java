package com.pridania.secretchat.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the statistics pages inside the screen's web view.
 */
class StaticsWebViewClient extends WebViewClient {

	private final StaticsActivity activity;

	StaticsWebViewClient(StaticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
