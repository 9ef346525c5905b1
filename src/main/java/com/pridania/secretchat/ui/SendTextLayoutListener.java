package com.pridania.secretchat.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/** SendTextPicActivity: notes whether the keyboard is up (the visible part of the screen shrank by a quarter). */
class SendTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final SendTextPicActivity activity;

	SendTextLayoutListener(SendTextPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		activity.rootLayout.getWindowVisibleDisplayFrame(visible);
		int height = activity.rootLayout.getRootView().getHeight();
		activity.keyboardShown = height > 0 && height - visible.bottom > height / 4;
		if (activity.keyboardShown) {
			activity.expressionBar.hideExpressionPanel();
		}
	}
}
