package com.pridania.secretchat.replace.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** ExploreDetailActivity: links open in the same view; the loading dialog shows while a page loads. */
class ExploreWebViewClient extends WebViewClient {

	private final ExploreDetailActivity activity;

	ExploreWebViewClient(ExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.pageUrl = url;
		if (activity.loadingDialog != null && !activity.isFinishing()) {
			activity.loadingDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}
}
