package com.pridania.secretchat.ui.fragment;

import android.view.View;

import com.pridania.secretchat.ui.util.DeviceUtil;

/**
 * The home icon: the new-moments badge is read, and the home tab shows.
 */
class BgIconListener implements View.OnClickListener {

	final HomePageFragment fragment;

	BgIconListener(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.badgeView.setVisibility(View.GONE);
		DeviceUtil.setDynamicFlag(fragment.context, false, DeviceUtil.getType());
		fragment.homeTab.performClick();
	}
}
