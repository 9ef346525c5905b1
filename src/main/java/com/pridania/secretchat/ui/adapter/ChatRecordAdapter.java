package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.ChatModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of the older chat list: one row per conversation, the other side's name (or
 * the group's) over its last message, with the unread count after the name.
 */
public class ChatRecordAdapter extends BaseAdapter {

	private final Context context;
	private final String tag;
	private final String clientId;
	private List<ChatModel> records = new ArrayList<ChatModel>();

	public ChatRecordAdapter(Context context, String tag, String clientId) {
		this.context = context;
		this.tag = tag;
		this.clientId = clientId;
	}

	public void setData(List<ChatModel> data) {
		records = data != null ? new ArrayList<ChatModel>(data) : new ArrayList<ChatModel>();
		notifyDataSetChanged();
	}

	public List<ChatModel> getData() {
		return records;
	}

	/** Redraws the rows from the current records. */
	public void a() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public ChatModel getItem(int position) {
		return records.get(position);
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
		ChatModel record = records.get(position);
		String name = record.getGroupName() != null && record.getGroupName().length() > 0
				? record.getGroupName() : record.getNickName();
		if (name == null) {
			name = record.getChatFrom();
		}
		if (record.getUnReadNum() > 0) {
			name = name + " (" + record.getUnReadNum() + ")";
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
		String last = record.getLastmsg() != null ? record.getLastmsg() : record.getMsg();
		((TextView) convertView.findViewById(android.R.id.text2)).setText(last);
		return convertView;
	}
}
