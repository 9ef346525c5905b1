package com.pridania.secretchat.ui;

import android.widget.AbsListView;

/** The picture picker's grid: redrawn when a scroll comes to rest. */
class SendExpScrollListener implements AbsListView.OnScrollListener {

	private final SendExpSelectPicActivity activity;

	SendExpScrollListener(SendExpSelectPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.picAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
