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
 * The cloud documents, one group per kind (Word, Excel, PPT, Pdf); in edit mode each document
 * shows whether it is selected (its position is in its group's selection list).
 */
public class DocFileAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final Object owner;
	private List<List<NetFileModel>> groups = new ArrayList<List<NetFileModel>>();
	private List<List<Integer>> selected = new ArrayList<List<Integer>>();
	private boolean editMode;

	public DocFileAdapter(Context context, Object owner) {
		this.context = context;
		this.owner = owner;
	}

	/** Shows groups, with the positions in selected marked. */
	public void a(List<List<NetFileModel>> groups, List<List<Integer>> selected) {
		this.groups = groups != null ? groups : new ArrayList<List<NetFileModel>>();
		this.selected = selected != null ? selected : new ArrayList<List<Integer>>();
		notifyDataSetChanged();
	}

	/** Takes selected as the selection; editMode shows the marks. */
	public void a(List<List<Integer>> selected, boolean editMode) {
		this.selected = selected != null ? selected : new ArrayList<List<Integer>>();
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	/** Redraws the documents. */
	public void a() {
		notifyDataSetChanged();
	}

	private boolean isSelected(int group, int child) {
		return group < selected.size() && selected.get(group).contains(Integer.valueOf(child));
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	@Override
	public List<NetFileModel> getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public NetFileModel getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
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
		List<NetFileModel> group = groups.get(groupPosition);
		String kind = group.isEmpty() ? "" : group.get(0).getType();
		((TextView) convertView.findViewById(android.R.id.text1)).setText(kind + " (" + group.size() + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		CheckedTextView text = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		text.setText(getChild(groupPosition, childPosition).getName());
		text.setChecked(editMode && isSelected(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
