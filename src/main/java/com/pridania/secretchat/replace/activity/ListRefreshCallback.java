package com.pridania.secretchat.replace.activity;

import com.pridania.secretchat.ui.view.LoadMoreListener;

/**
 * DynamicEventPersonActivity's list: the end of the dynamics asks for the page older than the last
 * one; the events tab has no more pages.
 */
class ListRefreshCallback implements LoadMoreListener {

	private final DynamicEventPersonActivity activity;

	ListRefreshCallback(DynamicEventPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.requestUserList("", "");
	}

	@Override
	public void onLoadMore() {
		if (activity.tabType != 0 || !activity.hasMore || activity.dynamics.isEmpty()) {
			activity.listView.stopLoadMore();
			return;
		}
		activity.requestUserList("", activity.dynamics.get(activity.dynamics.size() - 1).getDate());
	}
}
