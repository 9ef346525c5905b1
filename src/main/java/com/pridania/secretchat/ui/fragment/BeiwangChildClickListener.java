package com.pridania.secretchat.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A file of a memo folder: in selection mode it selects or unselects its folder.
 */
class BeiwangChildClickListener implements ExpandableListView.OnChildClickListener {

	final BeiwangFragment fragment;

	BeiwangChildClickListener(BeiwangFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (fragment.adapter.isSelectionMode()) {
			fragment.adapter.toggle(groupPosition);
			return true;
		}
		return false;
	}
}
