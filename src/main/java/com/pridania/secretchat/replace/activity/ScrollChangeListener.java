package com.pridania.secretchat.replace.activity;

import android.view.View;

import com.pridania.secretchat.metalkview.webview.ObservableWebView;

/** ExploreDetailActivity: reading on (scrolling up) hides the top bar, scrolling back down shows it. */
class ScrollChangeListener implements ObservableWebView.ObservableScrollViewCallbacks {

	private final ExploreDetailActivity activity;

	ScrollChangeListener(ExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ObservableWebView.ScrollState scrollState) {
		if (scrollState == ObservableWebView.ScrollState.UP) {
			activity.topBar.setVisibility(View.GONE);
		} else if (scrollState == ObservableWebView.ScrollState.DOWN) {
			activity.topBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrollStopped() {
	}
}
