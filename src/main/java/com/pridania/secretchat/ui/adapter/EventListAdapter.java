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

/**
 * The event centre's list: one row per event, its title over its address.
 */
public class EventListAdapter extends BaseAdapter {

	public interface OnEventClickListener {
		void onEventClick(EventModel event, int position);
	}

	private final Context context;
	private final String tag;
	private final String clientId;
	private List<EventModel> events = new ArrayList<EventModel>();
	private OnEventClickListener itemClickListener;

	public EventListAdapter(Context context, String tag, String clientId) {
		this.context = context;
		this.tag = tag;
		this.clientId = clientId;
	}

	public void setData(List<EventModel> data) {
		events = data != null ? new ArrayList<EventModel>(data) : new ArrayList<EventModel>();
		notifyDataSetChanged();
	}

	public int getDataCount() {
		return events.size();
	}

	public void setItemClickListener(OnEventClickListener listener) {
		itemClickListener = listener;
	}

	/** Lets go of the rows' images (the rows here show none, so only the views are redrawn). */
	public void recycleImages() {
		notifyDataSetInvalidated();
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
		((TextView) convertView.findViewById(android.R.id.text1)).setText(event.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(event.getAddress());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onEventClick(event, position);
				}
			}
		});
		return convertView;
	}
}
