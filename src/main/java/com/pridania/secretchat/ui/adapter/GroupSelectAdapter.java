package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups a forward can go to: one row per group, by its name.
 */
public class GroupSelectAdapter extends BaseAdapter {

	private Context context;
	private final String tag;
	private final String clientId;
	private List<GroupModel> groups = new ArrayList<GroupModel>();

	public GroupSelectAdapter(Context context, String tag, String clientId) {
		this.context = context;
		this.tag = tag;
		this.clientId = clientId;
	}

	public void setData(List<GroupModel> data) {
		groups = data != null ? new ArrayList<GroupModel>(data) : new ArrayList<GroupModel>();
		notifyDataSetChanged();
	}

	/** Drops the rows and the context when the screen goes away. */
	public void release() {
		groups = new ArrayList<GroupModel>();
		context = null;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public GroupModel getItem(int position) {
		return groups.get(position);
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
		GroupModel group = groups.get(position);
		// A group without a name of its own reads "Group chat", as its details screen shows it.
		((TextView) convertView.findViewById(android.R.id.text1)).setText(group.getHaveName() == 1
				? group.getGroupName() : parent.getContext().getString(R.string.group_chat));
		return convertView;
	}
}
