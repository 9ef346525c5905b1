package com.pridania.secretchat.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A kind of the local documents page opens or closes as usual.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	final DocViewFragment fragment;

	GroupClickListener(DocViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return false;
	}
}
