package com.pridania.secretchat.ui;

import android.view.View;

/** One of the file box's kind tabs (memos, documents, pictures): shows that page on both pagers. */
class FileTabClickListener implements View.OnClickListener {

	private final MyFileKuActivity activity;
	private final int page;

	FileTabClickListener(MyFileKuActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		activity.currentPage = page;
		activity.localPager.setCurrentItem(page);
		activity.cloudPager.setCurrentItem(page);
	}
}
