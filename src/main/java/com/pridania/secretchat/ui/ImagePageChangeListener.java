package com.pridania.secretchat.ui;

import android.support.v4.view.ViewPager;

/**
 * Keeps the one-based counter ("3/5") in step with the picture shown.
 */
class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

	private final MyJsonImageDetailActivity activity;

	ImagePageChangeListener(MyJsonImageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.pageCounter.setText((position + 1) + "/" + activity.imageMessages.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
