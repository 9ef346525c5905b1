package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.pridania.secretchat.service.model.FilePathModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The local documents, one group per kind; each document shows whether it is checked (its
 * position is in its group's checked list). In "my files" mode the marks show only while editing.
 */
public class DocListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final String from;
	private List<List<FilePathModel>> groups = new ArrayList<List<FilePathModel>>();
	private List<List<Integer>> checked = new ArrayList<List<Integer>>();
	private boolean myFileMode;
	private boolean editing = true;

	public DocListAdapter(Context context, String from) {
		this.context = context;
		this.from = from;
	}

	public void setData(List<List<FilePathModel>> groups, List<List<Integer>> checked) {
		this.groups = groups != null ? groups : new ArrayList<List<FilePathModel>>();
		this.checked = checked != null ? checked : new ArrayList<List<Integer>>();
		notifyDataSetChanged();
	}

	public void updateChecked(List<List<Integer>> checked, boolean editing) {
		this.checked = checked != null ? checked : new ArrayList<List<Integer>>();
		this.editing = editing;
		notifyDataSetChanged();
	}

	/** Opened from "my files": the marks show only while editing. */
	public void enableMyFileMode() {
		myFileMode = true;
		editing = false;
		notifyDataSetChanged();
	}

	private boolean isChecked(int group, int child) {
		return group < checked.size() && checked.get(group).contains(Integer.valueOf(child));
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
	public List<FilePathModel> getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public FilePathModel getChild(int groupPosition, int childPosition) {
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
		((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(getChildrenCount(groupPosition)));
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
		text.setChecked((!myFileMode || editing) && isChecked(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
