package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.UserComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of an event (the writer's name and the comment).
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	private final String tag;
	private final String clientId;
	private List<UserComment> items = new ArrayList<UserComment>();

	public CommentAdapter(Context context, String tag, String clientId) {
		this.context = context;
		this.tag = tag;
		this.clientId = clientId;
	}

	public void setData(List<UserComment> data) {
		items = data != null ? new ArrayList<UserComment>(data) : new ArrayList<UserComment>();
		notifyDataSetChanged();
	}

	public void release() {
		items = new ArrayList<UserComment>();
		context = null;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public UserComment getItem(int position) {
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
		UserComment item = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getNickName() + ": " + item.getContent());
		return convertView;
	}
}
