package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.FileShuXingModel;
import com.pridania.secretchat.ui.fragment.BeiwangFragmentCallback;

import java.util.List;

/** The local file box's memos page: the memo folders picked. */
class DetailMemoCallback implements BeiwangFragmentCallback {

	private final MyFilesDetailsActivity activity;

	DetailMemoCallback(MyFilesDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMemosSelected(List<FileShuXingModel> selected) {
		activity.selectedMemos.clear();
		for (FileShuXingModel memo : selected) {
			activity.selectedMemos.add(activity.memoPath + memo.getName());
		}
		activity.updateButtons();
	}
}
