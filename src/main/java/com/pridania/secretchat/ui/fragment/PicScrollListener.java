package com.pridania.secretchat.ui.fragment;

import android.widget.AbsListView;

/**
 * Marks the local pictures page busy while the list flings, and not busy once it rests.
 */
class PicScrollListener implements AbsListView.OnScrollListener {

	final PicviewFragment fragment;

	PicScrollListener(PicviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		fragment.busy = scrollState == SCROLL_STATE_FLING;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
