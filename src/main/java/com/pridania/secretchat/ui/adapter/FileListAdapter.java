package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.pridania.secretchat.service.model.FileShuXingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The local memos: one group per memo folder (its name and size), its files as children; a
 * group is marked when it is selected (a non-empty selection list). In selection mode a click on
 * a group tells itemListener.
 */
public class FileListAdapter extends BaseExpandableListAdapter {

	public interface OnItemSelectListener {
		void onItemSelected(int groupPosition, boolean selected);
	}

	private final Context context;
	private final String from;
	private final String loginName;
	private final String tag;
	private final String clientId;
	private List<FileShuXingModel> folders = new ArrayList<FileShuXingModel>();
	private List<List<String>> fileNames = new ArrayList<List<String>>();
	private List<List<Integer>> selected = new ArrayList<List<Integer>>();
	private List<String> descriptions = new ArrayList<String>();
	private List<String> sizes = new ArrayList<String>();
	private boolean selectionMode;
	/** Told when a memo folder is selected or unselected in selection mode. */
	public OnItemSelectListener itemListener;

	public FileListAdapter(Context context, String from, String loginName, String tag, String clientId) {
		this.context = context;
		this.from = from;
		this.loginName = loginName;
		this.tag = tag;
		this.clientId = clientId;
	}

	public void setData(List<FileShuXingModel> folders, List<List<String>> fileNames, List<List<Integer>> selected,
			List<String> descriptions, List<String> sizes) {
		this.folders = folders;
		this.fileNames = fileNames;
		this.selected = selected;
		this.descriptions = descriptions;
		this.sizes = sizes;
		notifyDataSetChanged();
	}

	/** browsing: the folders open rather than being picked (the pages' "show entries" off). */
	public void setSelection(List<List<Integer>> selected, boolean browsing) {
		this.selected = selected;
		this.selectionMode = !browsing;
		notifyDataSetChanged();
	}

	public void updateSelection(List<List<Integer>> selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	private boolean isSelected(int group) {
		return group < selected.size() && !selected.get(group).isEmpty();
	}

	/** Selects or unselects the memo folder at group and tells itemListener. */
	public void toggle(int group) {
		if (group >= selected.size()) {
			return;
		}
		boolean now = !isSelected(group);
		selected.get(group).clear();
		if (now) {
			selected.get(group).add(Integer.valueOf(0));
		}
		notifyDataSetChanged();
		if (itemListener != null) {
			itemListener.onItemSelected(group, now);
		}
	}

	@Override
	public int getGroupCount() {
		return folders.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupPosition < fileNames.size() ? fileNames.get(groupPosition).size() : 0;
	}

	@Override
	public FileShuXingModel getGroup(int groupPosition) {
		return folders.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return fileNames.get(groupPosition).get(childPosition);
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
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		CheckedTextView text = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		String size = groupPosition < sizes.size() ? " " + sizes.get(groupPosition) : "";
		text.setText(folders.get(groupPosition).getName() + size);
		text.setChecked(selectionMode && isSelected(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
