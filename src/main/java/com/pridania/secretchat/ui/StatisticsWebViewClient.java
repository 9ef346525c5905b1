package com.pridania.secretchat.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The statistics page loaded: the data sets it shows are asked for (the area first). */
class StatisticsWebViewClient extends WebViewClient {

	private final AccountStatisticsActivity activity;

	StatisticsWebViewClient(AccountStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.locationJsonArray != null) {
			view.post(new StatisticsDisplayRunnable(activity));
		}
	}
}
