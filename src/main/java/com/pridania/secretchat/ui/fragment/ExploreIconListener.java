package com.pridania.secretchat.ui.fragment;

import android.view.View;

/**
 * The explore icon does what the explore tab does.
 */
class ExploreIconListener implements View.OnClickListener {

	final HomePageFragment fragment;

	ExploreIconListener(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.exploreTab.performClick();
	}
}
