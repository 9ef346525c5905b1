package com.pridania.secretchat.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A memo folder: in selection mode a click selects or unselects it; otherwise it opens or closes.
 */
class BeiwangGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final BeiwangFragment fragment;

	BeiwangGroupClickListener(BeiwangFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (fragment.adapter.isSelectionMode()) {
			fragment.adapter.toggle(groupPosition);
			return true;
		}
		return false;
	}
}
