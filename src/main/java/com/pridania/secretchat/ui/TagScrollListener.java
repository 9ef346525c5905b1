package com.pridania.secretchat.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pridania.secretchat.ui.view.ScrollCallback;

/** FlowTagActivity: scrolling the full tag cloud hides the keyboard. */
class TagScrollListener implements ScrollCallback {

	private final FlowTagActivity activity;

	TagScrollListener(FlowTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrolled(int scrollY) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
