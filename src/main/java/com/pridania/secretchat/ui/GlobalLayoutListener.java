package com.pridania.secretchat.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/** SendExpActivity: while the keyboard is up (the visible part shrank by a quarter) the panel stays closed. */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final SendExpActivity activity;

	GlobalLayoutListener(SendExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		activity.rootLayout.getWindowVisibleDisplayFrame(visible);
		int height = activity.rootLayout.getRootView().getHeight();
		if (height > 0 && height - visible.bottom > height / 4) {
			activity.bottomBar.hideExpressionPanel();
		}
	}
}
