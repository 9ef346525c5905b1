package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;

/** Links open in the same view, with the loading dialog up while a page loads. */
class DetailPageClient extends DetailWebViewClient {

	private final SecureMsgDetailActivity activity;

	DetailPageClient(SecureMsgDetailActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (activity.loadingDialog != null && !activity.loadingDialog.isShowing() && !activity.isFinishing()) {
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
