package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.FilePathModel;
import com.pridania.secretchat.service.model.FileShuXingModel;
import com.pridania.secretchat.ui.fragment.BeiwangFragmentCallback;

import java.util.List;

/** The document screen's local memos page: the memos picked (folders under the memo path). */
class BeiwangCallback implements BeiwangFragmentCallback {

	private final DocumentActivity activity;

	BeiwangCallback(DocumentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMemosSelected(List<FileShuXingModel> selected) {
		activity.localZips.clear();
		for (FileShuXingModel memo : selected) {
			FilePathModel model = DocumentSelection.localFile(activity.memoPath + memo.getName());
			model.setName(memo.getName());
			activity.localZips.add(model);
		}
		DocumentSelection.changed(activity);
	}
}
