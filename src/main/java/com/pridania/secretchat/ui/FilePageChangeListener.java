package com.pridania.secretchat.ui;

import android.support.v4.view.ViewPager;

/** The file box's pagers: keeps the kind page shown and moves the tab indicator under it. */
class FilePageChangeListener implements ViewPager.OnPageChangeListener {

	private final MyFileKuActivity activity;

	FilePageChangeListener(MyFileKuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
		FileKuSelection.moveIndicator(activity.indicator, activity.indicatorOffset, activity.iconWidth, position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
