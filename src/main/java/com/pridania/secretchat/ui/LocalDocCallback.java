package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.FilePathModel;
import com.pridania.secretchat.ui.fragment.FragmentCallback;

import java.util.List;

/** The file box's local documents page: the documents picked. */
class LocalDocCallback implements FragmentCallback {

	private final MyFileKuActivity activity;

	LocalDocCallback(MyFileKuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilesChecked(List<FilePathModel> checked) {
		activity.selectedDocPaths.clear();
		for (FilePathModel doc : checked) {
			activity.selectedDocPaths.add(doc.getPath());
		}
		FileKuSelection.changed(activity);
	}
}
