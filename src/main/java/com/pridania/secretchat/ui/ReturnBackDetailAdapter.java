package com.pridania.secretchat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.EventReturnBackModel;
import com.pridania.secretchat.service.model.UserComment;
import com.pridania.secretchat.service.model.UserStates;

import java.util.ArrayList;
import java.util.List;

/**
 * EventReturnBackActivity, one event opened: who joined, who declined, then the comments, one
 * line each.
 */
class ReturnBackDetailAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> lines = new ArrayList<String>();

	ReturnBackDetailAdapter(Context context) {
		this.context = context;
	}

	void setData(EventReturnBackModel event) {
		lines.clear();
		addStates(event.getAgreeList(), R.string.return_back_joined);
		addStates(event.getRefudseList(), R.string.return_back_declined);
		if (event.getList() != null) {
			for (UserComment comment : event.getList()) {
				lines.add(context.getString(R.string.return_back_comment, comment.getNickName(), comment.getContent()));
			}
		}
		notifyDataSetChanged();
	}

	private void addStates(List<UserStates> states, int format) {
		if (states == null) {
			return;
		}
		for (UserStates state : states) {
			lines.add(context.getString(format, state.getTitle() != null ? state.getTitle() : state.getUserId()));
		}
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	@Override
	public String getItem(int position) {
		return lines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(lines.get(position));
		return convertView;
	}
}
