package com.pridania.secretchat.ui;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Back goes back through the explanation pages first; on the first page it closes the screen.
 */
class InviteCodeKeyListener implements View.OnKeyListener {

	private final InviteCodeUseExplainActivity activity;

	InviteCodeKeyListener(InviteCodeUseExplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
			return false;
		}
		WebView webView = (WebView) v;
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			activity.finish();
		}
		return true;
	}
}
