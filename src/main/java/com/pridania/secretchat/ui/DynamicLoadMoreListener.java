package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.LoadMoreListener;

/** DynamicActivity's list: a pull asks for the newest page; the end of the list for the page after the last one. */
class DynamicLoadMoreListener implements LoadMoreListener {

	private final DynamicActivity activity;

	DynamicLoadMoreListener(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadDynamicList("", "");
	}

	@Override
	public void onLoadMore() {
		if (!activity.canLoadMore || activity.dynamicList.isEmpty()) {
			activity.listView.stopLoadMore();
			return;
		}
		activity.loadDynamicList(activity.dynamicList.get(activity.dynamicList.size() - 1).getId(), "");
	}
}
