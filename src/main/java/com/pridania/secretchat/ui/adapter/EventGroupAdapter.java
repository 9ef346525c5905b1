package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.EventGroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's event friends groups: one row per group, its name and how many friends it holds.
 * In mode 1 (the invitee screen) a row is checkable: a tap toggles it and tells the listener.
 */
public class EventGroupAdapter extends BaseAdapter {

	public interface OnGroupCheckListener {
		void onGroupCheck(EventGroupItem group, boolean checked);
	}

	private final Context context;
	private final String tag;
	private List<EventGroupItem> groups = new ArrayList<EventGroupItem>();
	private int mode;
	private OnGroupCheckListener checkListener;

	public EventGroupAdapter(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	/** mode 0 lists the groups; mode 1 lets them be checked. */
	public void setData(List<EventGroupItem> data, int mode) {
		this.groups = data != null ? data : new ArrayList<EventGroupItem>();
		this.mode = mode;
		notifyDataSetChanged();
	}

	public void setOnGroupCheckListener(OnGroupCheckListener listener) {
		checkListener = listener;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public EventGroupItem getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_activated_2, parent, false);
		}
		final EventGroupItem group = groups.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(group.getName() != null ? group.getName() : "");
		((TextView) convertView.findViewById(android.R.id.text2)).setText(String.valueOf(group.getCount()));
		convertView.setActivated(mode == 1 && group.isCheck());
		if (mode == 1) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					group.setCheck(!group.isCheck());
					v.setActivated(group.isCheck());
					if (checkListener != null) {
						checkListener.onGroupCheck(group, group.isCheck());
					}
				}
			});
		} else {
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}
		return convertView;
	}
}
