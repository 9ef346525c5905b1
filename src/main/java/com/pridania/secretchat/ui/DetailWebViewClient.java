package com.pridania.secretchat.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Links of the secure message open in the same view. */
class DetailWebViewClient extends WebViewClient {

	private final SecureMsgDetailActivity activity;

	DetailWebViewClient(SecureMsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
