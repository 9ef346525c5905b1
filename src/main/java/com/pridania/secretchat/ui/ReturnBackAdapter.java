package com.pridania.secretchat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.EventReturnBackModel;

import java.util.ArrayList;
import java.util.List;

/**
 * EventReturnBackActivity's rows: one per event with answers or comments, its title (asked of the
 * server by event id) above how many joined, declined and commented.
 */
class ReturnBackAdapter extends BaseAdapter {

	private final Context context;
	private final EventReturnBackActivity activity;
	private final String tag;
	private final String clientId;
	private List<EventReturnBackModel> events = new ArrayList<EventReturnBackModel>();

	ReturnBackAdapter(Context context, EventReturnBackActivity activity, String tag, String clientId) {
		this.context = context;
		this.activity = activity;
		this.tag = tag;
		this.clientId = clientId;
	}

	void setData(List<EventReturnBackModel> data) {
		events = data != null ? data : new ArrayList<EventReturnBackModel>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public EventReturnBackModel getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static int size(List<?> list) {
		return list == null ? 0 : list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		EventReturnBackModel event = events.get(position);
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		if (!event.getEventId().equals(title.getTag())) {
			title.setTag(event.getEventId());
			title.setText("");
			EventReturnBackActivity.loadEventItem(activity, event.getEventId(), title);
		}
		((TextView) convertView.findViewById(android.R.id.text2)).setText(context.getString(R.string.return_back_counts,
				size(event.getAgreeList()), size(event.getRefudseList()), size(event.getList())));
		return convertView;
	}
}
