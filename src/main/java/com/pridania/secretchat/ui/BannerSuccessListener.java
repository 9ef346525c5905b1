package com.pridania.secretchat.ui;

import android.view.View;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.SecureBannerModel;
import com.pridania.secretchat.ui.adapter.BannerPagerAdapter;

/** The banners came: the pager shows them, with the dots when there are several. */
class BannerSuccessListener implements Response.Listener<SecureBannerModel> {

	private final SecureChannelAcitivity channelActivity;
	private final SecureMsgListActivity listActivity;

	BannerSuccessListener(SecureChannelAcitivity activity) {
		this.channelActivity = activity;
		this.listActivity = null;
	}

	BannerSuccessListener(SecureMsgListActivity activity) {
		this.channelActivity = null;
		this.listActivity = activity;
	}

	@Override
	public void onResponse(SecureBannerModel response) {
		if (response == null || response.getCode() != 0 || response.getData() == null) {
			return;
		}
		if (channelActivity != null) {
			channelActivity.bannerAdapter = new BannerPagerAdapter(channelActivity, response.getData());
			channelActivity.bannerPager.setAdapter(channelActivity.bannerAdapter);
			channelActivity.bannerIndicator.setVisibility(response.getData().size() > 1 ? View.VISIBLE : View.GONE);
		} else {
			listActivity.bannerAdapter = new BannerPagerAdapter(listActivity, response.getData());
			listActivity.bannerPager.setAdapter(listActivity.bannerAdapter);
			listActivity.pageIndicator.setVisibility(response.getData().size() > 1 ? View.VISIBLE : View.GONE);
		}
	}
}
