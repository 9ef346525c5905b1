package com.pridania.secretchat.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Watches the window's visible height: a keyboard taking more than a quarter of it means the
 * user is typing, and the list keeps its last message in view.
 */
class ChattingRootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final ChattingActivity activity;

	ChattingRootLayoutListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		activity.rootLayout.getWindowVisibleDisplayFrame(visible);
		int height = activity.rootLayout.getRootView().getHeight();
		boolean shown = height > 0 && height - visible.bottom > height / 4;
		if (shown != activity.isKeyboardShown) {
			activity.isKeyboardShown = shown;
			activity.isEditing = shown;
			if (shown) {
				activity.scrollListToBottom();
			}
		}
	}
}
