package com.pridania.secretchat.ui;

import android.support.v4.view.ViewPager;

/**
 * The check box follows the picture shown.
 */
class SendImageDetailPageListener implements ViewPager.OnPageChangeListener {

	private final SendImageDetailActivity activity;

	SendImageDetailPageListener(SendImageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectAllCheckBox.setChecked(activity.pictures.get(position).isCheck());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
