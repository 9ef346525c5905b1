package com.pridania.secretchat.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * Puts the page's title in the top bar and its load progress in the screen's bar.
 */
class WebTitleChromeClient extends WebChromeClient {

	private final WebViewActivity activity;

	WebTitleChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		TopBarTitleView topBar = (TopBarTitleView) activity.findViewById(R.id.top_bar);
		if (topBar != null && title != null) {
			topBar.setTitle(title);
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
	}
}
