package com.pridania.secretchat.ui.fragment;

import android.view.View;

/**
 * The banner's close button hides the banner.
 */
class CloseButtonClickListener implements View.OnClickListener {

	final EventCenterFragment fragment;

	CloseButtonClickListener(EventCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.eventLayout.setVisibility(View.GONE);
	}
}
