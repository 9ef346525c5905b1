package com.pridania.secretchat.ui;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Links open in the same web view (the secure message, the explanation pages, the statistics pages). */
class DetailWebViewClient extends WebViewClient {

	private final Activity activity;

	DetailWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
