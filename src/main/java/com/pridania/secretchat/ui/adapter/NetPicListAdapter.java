package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.pridania.secretchat.service.model.NetFileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud pictures as a list; in edit mode each shows whether it is selected (its position is in
 * the selection list).
 */
public class NetPicListAdapter extends BaseAdapter {

	private final Context context;
	private final String type;
	private final String clientId;
	private List<NetFileModel> files = new ArrayList<NetFileModel>();
	private List<Integer> selected = new ArrayList<Integer>();
	private boolean editMode;

	public NetPicListAdapter(Context context, String type, String clientId) {
		this.context = context;
		this.type = type;
		this.clientId = clientId;
	}

	public void setData(List<NetFileModel> files, List<Integer> selected) {
		this.files = files != null ? files : new ArrayList<NetFileModel>();
		this.selected = selected != null ? selected : new ArrayList<Integer>();
		notifyDataSetChanged();
	}

	public void updateSelection(List<Integer> selected, boolean editMode) {
		this.selected = selected != null ? selected : new ArrayList<Integer>();
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public NetFileModel getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		CheckedTextView text = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		text.setText(files.get(position).getName());
		text.setChecked(editMode && selected.contains(Integer.valueOf(position)));
		return convertView;
	}
}
