package com.pridania.secretchat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.ui.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The events the account published: one row per event, its title above its start and place, and
 * while its files upload the progress the upload reported (percent).
 */
class EventPublishAdapter extends BaseAdapter {

	private final Context context;
	private final EventPublishList activity;
	private final String tag;
	private final String clientId;
	private List<EventModel> events = new ArrayList<EventModel>();
	private final Map<String, String> progress = new HashMap<String, String>();

	EventPublishAdapter(Context context, EventPublishList activity, String tag, String clientId) {
		this.context = context;
		this.activity = activity;
		this.tag = tag;
		this.clientId = clientId;
	}

	void setData(List<EventModel> data) {
		events = data != null ? data : new ArrayList<EventModel>();
		notifyDataSetChanged();
	}

	/** The upload of eventId's files reached value percent; "0" (or none) shows none. */
	void updateProgress(String value, String eventId) {
		if (eventId == null) {
			return;
		}
		if (value == null || "0".equals(value)) {
			progress.remove(eventId);
		} else {
			progress.put(eventId, value);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public EventModel getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		EventModel event = events.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(event.getTitle() != null ? event.getTitle() : "");
		StringBuilder detail = new StringBuilder();
		String start = event.getStart_time() != null && event.getStart_time().length() > 0 ? event.getStart_time()
				: event.getTime_start();
		try {
			detail.append(DateUtil.formatDateTime(Long.parseLong(start)));
		} catch (NumberFormatException e) {
			// no start kept
		}
		if (event.getAddress() != null && event.getAddress().length() > 0) {
			detail.append("  ").append(event.getAddress());
		}
		String sent = progress.get(event.getEvent_id());
		if (sent != null) {
			detail.append("  ").append(sent).append("%");
		}
		((TextView) convertView.findViewById(android.R.id.text2)).setText(detail.toString());
		return convertView;
	}
}
