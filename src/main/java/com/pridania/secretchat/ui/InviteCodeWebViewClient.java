package com.pridania.secretchat.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the explanation pages' links inside the screen's web view.
 */
class InviteCodeWebViewClient extends WebViewClient {

	private final InviteCodeUseExplainActivity activity;

	InviteCodeWebViewClient(InviteCodeUseExplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
