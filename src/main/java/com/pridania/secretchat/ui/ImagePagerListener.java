package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.adapter.EditPicPagerAdapter;

/** The picture editor: a tap on the picture shows or hides the small pictures. */
class ImagePagerListener implements EditPicPagerAdapter.OnPageTapListener {

	private final EditSelectPicActivity activity;

	ImagePagerListener(EditSelectPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageTap(int position) {
		activity.thumbnailList.setVisibility(activity.thumbnailList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
