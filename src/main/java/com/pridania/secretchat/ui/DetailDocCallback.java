package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.FilePathModel;
import com.pridania.secretchat.ui.fragment.FragmentCallback;

import java.util.List;

/** The local file box's documents page: the documents picked. */
class DetailDocCallback implements FragmentCallback {

	private final MyFilesDetailsActivity activity;

	DetailDocCallback(MyFilesDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilesChecked(List<FilePathModel> checked) {
		activity.selectedDocs.clear();
		for (FilePathModel doc : checked) {
			activity.selectedDocs.add(doc.getPath());
		}
		activity.updateButtons();
	}
}
