package com.pridania.secretchat.ui;

import android.widget.AbsListView;

/** The phone picture grid: remembers where it rests and draws the cells then on screen again. */
class GridScrollListener implements AbsListView.OnScrollListener {

	private final SelectPhonePictureActivity activity;

	GridScrollListener(SelectPhonePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.position = view.getFirstVisiblePosition();
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
