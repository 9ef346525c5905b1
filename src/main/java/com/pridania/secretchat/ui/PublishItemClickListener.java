package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.service.model.EventModel;

/** A published event was picked: it opens on the create screen to be changed (type 2, its id). */
class PublishItemClickListener implements AdapterView.OnItemClickListener {

	private final EventPublishList activity;

	PublishItemClickListener(EventPublishList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (!(item instanceof EventModel)) {
			return;
		}
		Intent intent = new Intent(activity, CreateEvent.class);
		intent.putExtra("type", "2");
		intent.putExtra("event_id", ((EventModel) item).getEvent_id());
		activity.startActivity(intent);
	}
}
