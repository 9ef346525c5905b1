package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.PublicNumberItemChat;

import java.util.ArrayList;
import java.util.List;

/**
 * The public-number chats: each row shows the channel's name (with its unread count) and the
 * title of its newest message.
 */
public class PublicNumberAdapter extends BaseAdapter {

	private final Context context;
	private final String tag;
	private List<PublicNumberItemChat> items = new ArrayList<PublicNumberItemChat>();

	public PublicNumberAdapter(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public void setData(List<PublicNumberItemChat> data) {
		items = data != null ? new ArrayList<PublicNumberItemChat>(data) : new ArrayList<PublicNumberItemChat>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public PublicNumberItemChat getItem(int position) {
		return items.get(position);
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
		PublicNumberItemChat item = items.get(position);
		String name = item.getName() == null ? "" : item.getName();
		if (item.getUnreadCount() > 0) {
			name = name + " (" + item.getUnreadCount() + ")";
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getTitle());
		return convertView;
	}
}
