package com.pridania.secretchat.ui.fragment;

import android.view.View;

/**
 * The explore tab: shows the explore page (key 2 of FragmentFactory).
 */
class ExploreTabListener implements View.OnClickListener {

	final HomePageFragment fragment;

	ExploreTabListener(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.homeTab.setSelected(false);
		fragment.exploreTab.setSelected(true);
		HomePageFragment.switchTab(fragment, 2);
		fragment.updateRedDots();
	}
}
