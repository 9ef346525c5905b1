package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.SearchUserItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The users a search returned: one row per user (its remark, else its nick name).
 */
public class SearchUserAdapter extends BaseAdapter {

	private final Context context;
	private final String tag;
	private List<SearchUserItemModel> users = new ArrayList<SearchUserItemModel>();

	public SearchUserAdapter(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public void setData(List<SearchUserItemModel> data) {
		users = data != null ? data : new ArrayList<SearchUserItemModel>();
		notifyDataSetChanged();
	}

	/** Lets go of the shown users when the screen closes. */
	public void release() {
		users = new ArrayList<SearchUserItemModel>();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public SearchUserItemModel getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		SearchUserItemModel user = users.get(position);
		String name = user.getRemark();
		if (name == null || name.length() == 0) {
			name = user.getNickName() != null ? user.getNickName() : "";
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
		return convertView;
	}
}
