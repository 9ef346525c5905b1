package com.pridania.secretchat.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pridania.secretchat.service.model.EventModel;

import java.util.List;

/**
 * The event centre's main-thread handler: 0 shows the stored events (obj, a list) in the list and
 * the banner, 1 refreshes from the server.
 */
class EventCenterHandler extends Handler {

	final EventCenterFragment fragment;

	EventCenterHandler(EventCenterFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			List<EventModel> events = (List<EventModel>) msg.obj;
			fragment.recentEvents.clear();
			if (events != null) {
				fragment.recentEvents.addAll(events);
			}
			fragment.filterEventsByType(fragment.recentEvents);
			fragment.eventList = fragment.typeEvents;
			EventCenterFragment.showEventList(fragment, fragment.typeEvents, 0, false);
			fragment.showEvents(fragment.typeEvents);
			if (!fragment.typeEvents.isEmpty()) {
				fragment.currentEvent = fragment.typeEvents.get(0);
			}
			break;
		case 1:
			fragment.onRefresh();
			break;
		default:
			break;
		}
	}
}
