package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.pridania.secretchat.service.model.NetFileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud memos: one group holding the files; in edit mode each file shows whether it is
 * selected (its position is in the selection list).
 */
public class NetFileAdapter extends BaseExpandableListAdapter {

	public interface OnSelectionChangeListener {
		void onSelectionChanged(List<Integer> selectedPositions);
	}

	private final Context context;
	private final String type;
	private final Object owner;
	private List<NetFileModel> files = new ArrayList<NetFileModel>();
	private List<Integer> selected = new ArrayList<Integer>();
	private boolean editMode;
	/** Told when a file is selected or unselected. */
	public OnSelectionChangeListener b;

	public NetFileAdapter(Context context, String type, Object owner) {
		this.context = context;
		this.type = type;
		this.owner = owner;
	}

	/** Shows files, with the positions in selected marked. */
	public void a(List<NetFileModel> files, List<Integer> selected) {
		this.files = files != null ? files : new ArrayList<NetFileModel>();
		this.selected = selected != null ? selected : new ArrayList<Integer>();
		notifyDataSetChanged();
	}

	/** Takes selected as the selection; editMode shows the marks. */
	public void a(List<Integer> selected, boolean editMode) {
		this.selected = selected != null ? selected : new ArrayList<Integer>();
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	/** Redraws the files. */
	public void a() {
		notifyDataSetChanged();
	}

	/** Selects or unselects the file at position and tells the listener. */
	public void toggle(int position) {
		Integer p = Integer.valueOf(position);
		if (selected.contains(p)) {
			selected.remove(p);
		} else {
			selected.add(p);
		}
		notifyDataSetChanged();
		if (b != null) {
			b.onSelectionChanged(selected);
		}
	}

	public List<NetFileModel> getSelectedFiles() {
		List<NetFileModel> list = new ArrayList<NetFileModel>();
		for (Integer p : selected) {
			if (p >= 0 && p < files.size()) {
				list.add(files.get(p));
			}
		}
		return list;
	}

	@Override
	public int getGroupCount() {
		return files.isEmpty() ? 0 : 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return files.size();
	}

	@Override
	public List<NetFileModel> getGroup(int groupPosition) {
		return files;
	}

	@Override
	public NetFileModel getChild(int groupPosition, int childPosition) {
		return files.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(files.size()));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		CheckedTextView text = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		text.setText(files.get(childPosition).getName());
		text.setChecked(editMode && selected.contains(Integer.valueOf(childPosition)));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
