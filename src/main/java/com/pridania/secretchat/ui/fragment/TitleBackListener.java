package com.pridania.secretchat.ui.fragment;

import android.view.View;

/**
 * The explore page's back button: leaves it as the back key would.
 */
class TitleBackListener implements View.OnClickListener {

	final ExplorFragment fragment;

	TitleBackListener(ExplorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.activity != null) {
			fragment.activity.onBackPressed();
		}
	}
}
