package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.EventModel;

import java.util.ArrayList;
import java.util.List;

/** The events a person made: one row per event, its title and place; a click opens the event. */
public class EventPersonAdapter extends BaseAdapter {

	public interface Callback {
		void onEventClick(EventModel event, int position);
	}

	private final Context context;
	private List<EventModel> events = new ArrayList<EventModel>();
	private Callback callback;

	public EventPersonAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<EventModel> data) {
		events = data != null ? new ArrayList<EventModel>(data) : new ArrayList<EventModel>();
		notifyDataSetChanged();
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		final EventModel event = events.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(event.getTitle() == null ? "" : event.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(event.getAddress() == null ? "" : event.getAddress());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onEventClick(event, position);
				}
			}
		});
		return convertView;
	}
}
