package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.ui.adapter.EventListAdapter;

/**
 * An event of the list opens its details.
 */
class ItemClickListener implements EventListAdapter.OnEventClickListener {

	final EventCenterFragment fragment;

	ItemClickListener(EventCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEventClick(EventModel event, int position) {
		fragment.pendingPosition = position;
		EventDetailOpener.open(fragment, event);
	}
}
