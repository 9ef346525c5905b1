package com.pridania.secretchat.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.pridania.secretchat.service.model.NetFileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A document of the cloud documents page: selects or unselects it and tells the screen.
 */
class DocChildClickListener implements ExpandableListView.OnChildClickListener {

	final NetDocviewFragment fragment;

	DocChildClickListener(NetDocviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (groupPosition >= fragment.selectedPositions.size()) {
			return false;
		}
		List<Integer> group = fragment.selectedPositions.get(groupPosition);
		Integer p = Integer.valueOf(childPosition);
		if (group.contains(p)) {
			group.remove(p);
		} else {
			group.add(p);
		}
		fragment.adapter.a(fragment.selectedPositions, true);
		if (fragment.listener != null) {
			List<NetFileModel> selected = new ArrayList<NetFileModel>();
			for (int g = 0; g < fragment.selectedPositions.size() && g < fragment.groupedFiles.size(); g++) {
				for (Integer c : fragment.selectedPositions.get(g)) {
					selected.add(fragment.groupedFiles.get(g).get(c));
				}
			}
			fragment.listener.onSelectionChanged(selected);
		}
		return true;
	}
}
