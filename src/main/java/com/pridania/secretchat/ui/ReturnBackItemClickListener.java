package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.service.model.EventReturnBackModel;

/** EventReturnBackActivity: an event row opens that event's answers and comments in the list. */
class ReturnBackItemClickListener implements AdapterView.OnItemClickListener {

	private final EventReturnBackActivity activity;

	ReturnBackItemClickListener(EventReturnBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getAdapter() != activity.adapter) {
			return;
		}
		EventReturnBackModel event = activity.adapter.getItem(position);
		activity.eventId = event.getEventId();
		TextView title = view != null ? (TextView) view.findViewById(android.R.id.text1) : null;
		activity.eventTitle = title != null ? title.getText().toString() : "";
		if (activity.eventAdapter == null) {
			activity.eventAdapter = new ReturnBackDetailAdapter(activity);
		}
		activity.eventAdapter.setData(event);
		((ListView) parent).setAdapter(activity.eventAdapter);
	}
}
