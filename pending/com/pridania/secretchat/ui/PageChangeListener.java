package com.pridania.secretchat.ui;

import android.support.v4.view.ViewPager;

/** Keeps the document screen's current page when the user swipes, so both pagers show the same kind. */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final DocumentActivity activity;

	PageChangeListener(DocumentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
