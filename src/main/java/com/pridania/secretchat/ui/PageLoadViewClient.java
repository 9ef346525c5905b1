package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the screen's web view and shows the loading dialog while a page loads.
 */
class PageLoadViewClient extends WebViewClient {

	private final WebViewActivity activity;

	PageLoadViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (activity.loadingDialog != null && !activity.isFinishing()) {
			activity.loadingDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}
}
