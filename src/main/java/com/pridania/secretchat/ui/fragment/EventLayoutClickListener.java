package com.pridania.secretchat.ui.fragment;

import android.view.View;

/**
 * The banner opens the event it shows.
 */
class EventLayoutClickListener implements View.OnClickListener {

	final EventCenterFragment fragment;

	EventLayoutClickListener(EventCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.currentEvent != null) {
			EventDetailOpener.open(fragment, fragment.currentEvent);
		}
	}
}
