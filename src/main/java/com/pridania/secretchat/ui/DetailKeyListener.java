package com.pridania.secretchat.ui;

import android.view.KeyEvent;
import android.view.View;

/** Back goes to the page before inside the message while there is one. */
class DetailKeyListener implements View.OnKeyListener {

	private final SecureMsgDetailActivity activity;

	DetailKeyListener(SecureMsgDetailActivity activity) {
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
