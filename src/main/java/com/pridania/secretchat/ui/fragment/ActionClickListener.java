package com.pridania.secretchat.ui.fragment;

import android.view.View;

/**
 * The banner's action button joins the event it shows.
 */
class ActionClickListener implements View.OnClickListener {

	final EventCenterFragment fragment;

	ActionClickListener(EventCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.currentEvent != null) {
			EventCenterFragment.requestUserStatus(fragment, "1", fragment.currentEvent);
		}
	}
}
