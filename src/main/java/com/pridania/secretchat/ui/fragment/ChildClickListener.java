package com.pridania.secretchat.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.pridania.secretchat.service.model.FilePathModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A document of the local documents page: checks or unchecks it and tells the screen.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {

	final DocViewFragment fragment;

	ChildClickListener(DocViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (groupPosition >= fragment.childChecked.size()) {
			return false;
		}
		List<Integer> group = fragment.childChecked.get(groupPosition);
		Integer p = Integer.valueOf(childPosition);
		if (group.contains(p)) {
			group.remove(p);
		} else {
			group.add(p);
		}
		fragment.adapter.updateChecked(fragment.childChecked, true);
		if (fragment.callback != null) {
			List<FilePathModel> checked = new ArrayList<FilePathModel>();
			for (int g = 0; g < fragment.childChecked.size() && g < fragment.groupedFiles.size(); g++) {
				for (Integer c : fragment.childChecked.get(g)) {
					checked.add(fragment.groupedFiles.get(g).get(c));
				}
			}
			fragment.callback.onFilesChecked(checked);
		}
		return true;
	}
}
