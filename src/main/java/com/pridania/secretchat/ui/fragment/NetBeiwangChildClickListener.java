package com.pridania.secretchat.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A memo of the cloud memos page: selects or unselects it.
 */
class NetBeiwangChildClickListener implements ExpandableListView.OnChildClickListener {

	final NetBeiwangFragment fragment;

	NetBeiwangChildClickListener(NetBeiwangFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		fragment.adapter.toggle(childPosition);
		return true;
	}
}
