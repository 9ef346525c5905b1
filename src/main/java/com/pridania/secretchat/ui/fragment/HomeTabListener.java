package com.pridania.secretchat.ui.fragment;

import android.view.View;

/**
 * The home tab: shows the moments page (key 13 of FragmentFactory).
 */
class HomeTabListener implements View.OnClickListener {

	final HomePageFragment fragment;

	HomeTabListener(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.homeTab.setSelected(true);
		fragment.exploreTab.setSelected(false);
		HomePageFragment.switchTab(fragment, 13);
		fragment.updateRedDots();
	}
}
