package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.service.model.SecureBannerModel;

/** The banner picture opens the page of the banner on show. */
class BannerClickListener implements View.OnClickListener {

	private final SecureMsgListActivity activity;

	BannerClickListener(SecureMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.bannerAdapter == null || activity.bannerAdapter.getCount() == 0) {
			return;
		}
		SecureBannerModel.Banner banner = activity.bannerAdapter.getItem(activity.bannerPager.getCurrentItem());
		Intent intent = new Intent(activity, SecureMsgDetailActivity.class);
		intent.putExtra("url", banner.getLinkUrl());
		intent.putExtra("name", banner.getTitle());
		activity.startActivity(intent);
	}
}
