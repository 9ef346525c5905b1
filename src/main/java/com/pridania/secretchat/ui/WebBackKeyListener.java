package com.pridania.secretchat.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back goes back in the page history first; only on the first page does it reach the screen.
 */
class WebBackKeyListener implements View.OnKeyListener {

	private final WebViewActivity activity;

	WebBackKeyListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& activity.webView.canGoBack()) {
			activity.webView.goBack();
			return true;
		}
		return false;
	}
}
