package com.pridania.secretchat.ui.fragment;

import android.view.View;

/**
 * The banner's close icon hides the banner.
 */
class IconClickListener implements View.OnClickListener {

	final EventCenterFragment fragment;

	IconClickListener(EventCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.eventLayout.setVisibility(View.GONE);
	}
}
