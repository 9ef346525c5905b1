package com.pridania.secretchat.ui.view;

/** What a pulled list (XListView) calls: pulled down to refresh, or scrolled to its end. */
public interface LoadMoreListener {

	void onRefresh();

	void onLoadMore();
}
