package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * The local pictures in two groups: the phone's images (group 0) and the memo folder's pictures
 * (group 1). A click on a picture selects or unselects it (its index in the group's checked list).
 */
public class PicGridAdapter extends BaseExpandableListAdapter {

	public interface OnSelectListener {
		void onSelectionChanged(List<Integer> checkedImages, List<Integer> checkedFiles);
	}

	private final Context context;
	private final List<String> imagePaths;
	private List<Integer> checkedImages;
	private final List<String> filePaths;
	private List<Integer> checkedFiles;
	private OnSelectListener selectListener;

	public PicGridAdapter(Context context, List<String> imagePaths, List<Integer> checkedImages,
			List<String> filePaths, List<Integer> checkedFiles) {
		this.context = context;
		this.imagePaths = imagePaths;
		this.checkedImages = checkedImages;
		this.filePaths = filePaths;
		this.checkedFiles = checkedFiles;
	}

	public void setSelectListener(OnSelectListener listener) {
		selectListener = listener;
	}

	public void setChecked(List<Integer> checkedImages, List<Integer> checkedFiles) {
		this.checkedImages = checkedImages;
		this.checkedFiles = checkedFiles;
		notifyDataSetChanged();
	}

	private List<String> paths(int group) {
		return group == 0 ? imagePaths : filePaths;
	}

	private List<Integer> checked(int group) {
		return group == 0 ? checkedImages : checkedFiles;
	}

	@Override
	public int getGroupCount() {
		return 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return paths(groupPosition).size();
	}

	@Override
	public List<String> getGroup(int groupPosition) {
		return paths(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return paths(groupPosition).get(childPosition);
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
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		CheckedTextView text = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		text.setText(new File(getChild(groupPosition, childPosition)).getName());
		text.setChecked(checked(groupPosition).contains(Integer.valueOf(childPosition)));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Integer> list = checked(groupPosition);
				Integer p = Integer.valueOf(childPosition);
				if (list.contains(p)) {
					list.remove(p);
				} else {
					list.add(p);
				}
				notifyDataSetChanged();
				if (selectListener != null) {
					selectListener.onSelectionChanged(checkedImages, checkedFiles);
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
