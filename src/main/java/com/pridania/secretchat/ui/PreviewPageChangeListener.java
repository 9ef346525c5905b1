package com.pridania.secretchat.ui;

import android.support.v4.view.ViewPager;

/** The one-picture preview: the page number, and whether the picture on screen is the picked one. */
class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {

	private final ShowPictureActivity activity;

	PreviewPageChangeListener(ShowPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		int count = PreviewPicking.shown(activity).size();
		activity.currentIndex = position;
		activity.indexText.setText((position + 1) + "/" + count);
		activity.selectBox.setChecked(position == activity.checkedIndex);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
