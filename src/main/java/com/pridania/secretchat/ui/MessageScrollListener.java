package com.pridania.secretchat.ui;

import android.widget.AbsListView;

/**
 * Keeps where the message list is: its scroll state, first row and whether the top is shown.
 */
class MessageScrollListener implements AbsListView.OnScrollListener {

	private final ChattingActivity activity;

	MessageScrollListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.firstVisible = firstVisibleItem;
		activity.isTopChat = firstVisibleItem == 0;
		android.view.View first = view.getChildAt(0);
		activity.listOffset = first == null ? 0 : first.getTop();
	}
}
