package com.pridania.secretchat.ui;

import android.widget.AbsListView;

/**
 * Scroll of the phone picture grid: nothing to load lazily, the adapter decodes on demand.
 */
class PhonePictureScrollListener implements AbsListView.OnScrollListener {

	private final ShowPhonePictureActivity activity;

	PhonePictureScrollListener(ShowPhonePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
