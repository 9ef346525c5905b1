package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.service.model.FileShuXingModel;
import com.pridania.secretchat.ui.adapter.FileListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the local memos page's selected folders to the screen that shows it.
 */
class BeiwangItemListener implements FileListAdapter.OnItemSelectListener {

	final BeiwangFragment fragment;

	BeiwangItemListener(BeiwangFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(int groupPosition, boolean selected) {
		if (fragment.callback == null) {
			return;
		}
		List<FileShuXingModel> list = new ArrayList<FileShuXingModel>();
		for (int g = 0; g < fragment.selectedIndexes.size() && g < fragment.zipFiles.size(); g++) {
			if (!fragment.selectedIndexes.get(g).isEmpty()) {
				list.add(fragment.zipFiles.get(g));
			}
		}
		fragment.callback.onMemosSelected(list);
	}
}
