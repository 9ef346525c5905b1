package com.pridania.secretchat.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * ShareDynamicActivity: notes whether the keyboard is up (state 1: the visible part of the screen
 * shrank by a quarter); while it is, the expression panel stays closed.
 */
class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final ShareDynamicActivity activity;

	RootLayoutListener(ShareDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		activity.rootLayout.getWindowVisibleDisplayFrame(visible);
		int height = activity.rootLayout.getRootView().getHeight();
		activity.state = height > 0 && height - visible.bottom > height / 4 ? 1 : 0;
		if (activity.state == 1) {
			activity.sendExpButton.hideExpressionPanel();
		}
	}
}
