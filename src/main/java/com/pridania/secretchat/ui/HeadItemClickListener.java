package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.ui.adapter.EventHeadAdapter;

/** EventHeadActivity: a tapped event asks whether to join it (or, once joined, to leave it). */
class HeadItemClickListener implements EventHeadAdapter.OnItemClickListener {

	private final EventHeadActivity activity;

	HeadItemClickListener(EventHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(EventModel event, int position) {
		activity.selectedEvent = event;
		activity.page = position;
		boolean joined = "1".equals(event.getMy_state());
		activity.dialog.showTip(event.getTitle(), activity.getString(joined ? R.string.event_leave_tip
				: R.string.event_join_tip), true, true);
	}
}
