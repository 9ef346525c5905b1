package com.pridania.secretchat.ui;

import android.support.v4.view.ViewPager;

/** The gallery of all pictures: the page number, and the tick of the picture on screen. */
class ShowPicturePageChangeListener implements ViewPager.OnPageChangeListener {

	private final SelectShowPictureActivity activity;

	ShowPicturePageChangeListener(SelectShowPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.indexText.setText((position + 1) + "/" + activity.pictureListModel.getList().size());
		activity.checkBox.setChecked(activity.pictureModel != null && activity.pictureModel.getPs().contains(position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
