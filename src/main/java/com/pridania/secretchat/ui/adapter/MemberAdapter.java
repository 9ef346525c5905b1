package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.EventUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The users invited to an event (name and answer).
 */
public class MemberAdapter extends BaseAdapter {

	private Context context;
	private final String tag;
	private final String clientId;
	private List<EventUser> items = new ArrayList<EventUser>();

	public MemberAdapter(Context context, String tag, String clientId) {
		this.context = context;
		this.tag = tag;
		this.clientId = clientId;
	}

	public void setData(List<EventUser> data) {
		items = data != null ? new ArrayList<EventUser>(data) : new ArrayList<EventUser>();
		notifyDataSetChanged();
	}

	public void release() {
		items = new ArrayList<EventUser>();
		context = null;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public EventUser getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		EventUser item = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getNickName() + "  " + (item.getStatus() != null ? item.getStatus() : ""));
		return convertView;
	}
}
