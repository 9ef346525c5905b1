package com.pridania.secretchat.ui.view;

import android.view.View;

/**
 * The XListView footer's click: starts loading more, as pulling up does.
 */
class FooterClickListener implements View.OnClickListener {

	private final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
