package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.FilePathModel;
import com.pridania.secretchat.ui.fragment.FragmentCallback;

import java.util.List;

/** The document screen's local documents page: the documents picked. */
class DocCallback implements FragmentCallback {

	private final DocumentActivity activity;

	DocCallback(DocumentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilesChecked(List<FilePathModel> checked) {
		activity.localDocs.clear();
		activity.localDocs.addAll(checked);
		DocumentSelection.changed(activity);
	}
}
