package com.pridania.secretchat.ui;

import android.view.View;

/** One of the local file box's kind tabs: shows that page. */
class DetailTabClickListener implements View.OnClickListener {

	private final MyFilesDetailsActivity activity;
	private final int page;

	DetailTabClickListener(MyFilesDetailsActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		activity.currentPage = page;
		activity.pager.setCurrentItem(page);
	}
}
