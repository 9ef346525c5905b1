package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.EventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * EventHeadActivity's rows: the events a user heads, each its title above the account's answer
 * (joined or not); a tapped row goes to the item click listener.
 */
public class EventHeadAdapter extends BaseAdapter {

	/** Told which event row was tapped. */
	public interface OnItemClickListener {
		void onItemClick(EventModel event, int position);
	}

	private final Context context;
	private final String tag;
	private final String clientId;
	private List<EventModel> events = new ArrayList<EventModel>();
	private OnItemClickListener itemClickListener;

	public EventHeadAdapter(Context context, String tag, String clientId) {
		this.context = context;
		this.tag = tag;
		this.clientId = clientId;
	}

	public void setData(List<EventModel> data) {
		events = data != null ? data : new ArrayList<EventModel>();
		notifyDataSetChanged();
	}

	public void setItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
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
		((TextView) convertView.findViewById(android.R.id.text1)).setText(event.getTitle() != null ? event.getTitle() : "");
		((TextView) convertView.findViewById(android.R.id.text2)).setText(context.getString("1".equals(event.getMy_state())
				? R.string.event_status_joined : R.string.event_status_not_joined));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(event, position);
				}
			}
		});
		return convertView;
	}
}
