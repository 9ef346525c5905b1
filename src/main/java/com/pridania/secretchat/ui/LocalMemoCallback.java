package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.FileShuXingModel;
import com.pridania.secretchat.ui.fragment.BeiwangFragmentCallback;

import java.util.List;

/** The file box's local memos page: the memo folders picked. */
class LocalMemoCallback implements BeiwangFragmentCallback {

	private final MyFileKuActivity activity;

	LocalMemoCallback(MyFileKuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMemosSelected(List<FileShuXingModel> selected) {
		activity.selectedMemoPaths.clear();
		for (FileShuXingModel memo : selected) {
			activity.selectedMemoPaths.add(activity.memoPath + memo.getName());
		}
		FileKuSelection.changed(activity);
	}
}
