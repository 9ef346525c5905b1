package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.adapter.NetFileAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the cloud memos page's selection to the screen that shows it.
 */
class SelectionChangeListener implements NetFileAdapter.OnSelectionChangeListener {

	final NetBeiwangFragment fragment;

	SelectionChangeListener(NetBeiwangFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelectionChanged(List<Integer> selectedPositions) {
		if (fragment.listener == null) {
			return;
		}
		List<NetFileModel> selected = new ArrayList<NetFileModel>();
		for (Integer p : selectedPositions) {
			if (p >= 0 && p < fragment.files.size()) {
				selected.add(fragment.files.get(p));
			}
		}
		fragment.listener.onSelectionChanged(selected);
	}
}
