package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.view.View;

/** The event center's join text: opens the soonest coming event. */
class DetailClickListener implements View.OnClickListener {

	private final EventCenterActionView view;

	DetailClickListener(EventCenterActionView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.cachedEvents == null || view.cachedEvents.isEmpty()) {
			return;
		}
		Intent intent = new Intent(view.context, EventNewDetailActivity.class);
		intent.putExtra("event_id", view.cachedEvents.get(0).getEvent_id());
		if (!(view.context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		view.context.startActivity(intent);
	}
}
