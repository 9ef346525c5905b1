package com.pridania.secretchat.ui;

import android.support.v4.view.ViewPager;

/** The cloud file screen's pager: keeps the tab shown and moves the cursor under it. */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	private final MyFilesNetActivity activity;

	TabPageChangeListener(MyFilesNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentTab = position;
		FileKuSelection.moveIndicator(activity.cursorView, activity.cursorOffset, activity.cursorWidth, position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
