package com.pridania.secretchat.ui;

import android.view.View;

/** One of the document screen's three kind tabs: shows that page in the pager on screen. */
class TabClickListener implements View.OnClickListener {

	private final DocumentActivity activity;
	private final int page;

	TabClickListener(DocumentActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		activity.currentPage = page;
		if (activity.localPager.getVisibility() == View.VISIBLE) {
			activity.localPager.setCurrentItem(page);
		} else {
			activity.netPager.setCurrentItem(page);
		}
	}
}
